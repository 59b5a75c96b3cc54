/*
 * Stand-in for the launch-offer ad SDK's registration modes.
 */
package com.pontiflex.mobile.webview.sdk;

public enum f {
	RegistrationAtLaunch
}
