/*
 * Callback receiving a picked option and whether to remember it.
 */
package com.cloud.markermagic;

public interface OptionCallback {
	void onOptionPicked(int option, boolean remember);
}
