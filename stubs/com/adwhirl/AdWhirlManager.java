/*
 * Stand-in for the AdWhirl ad network's configuration manager: it only keeps the timeout.
 */
package com.adwhirl;

public class AdWhirlManager {

	private static long configExpireTimeout;

	public static void setConfigExpireTimeout(final long timeout) {
		configExpireTimeout = timeout;
	}
}
