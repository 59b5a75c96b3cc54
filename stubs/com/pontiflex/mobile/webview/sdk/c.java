/*
 * Stand-in for the launch-offer ad SDK's offer manager. No offer server is reached, so there is
 * never registration data and no offer is shown.
 */
package com.pontiflex.mobile.webview.sdk;

public class c {

	private f registrationMode;

	/** Sets the registration mode */
	public void a(final f mode) {
		registrationMode = mode;
	}

	/** Whether valid registration data is at hand: never without the offer server */
	public boolean b() {
		return false;
	}

	/** Starts the offer activity: nothing to show without the offer server */
	public void c() {
	}
}
