/*
 * Stand-in for the launch-offer ad SDK's entry point: it hands out the offer manager.
 */
package com.pontiflex.mobile.webview.sdk;

import android.app.Application;

public class a {

	public static c a(final Application application) {
		return new c();
	}
}
