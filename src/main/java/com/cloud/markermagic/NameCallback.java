/*
 * Receives the file name chosen in SaveNameDialog, or "_canceled" on cancel.
 */
package com.cloud.markermagic;

public interface NameCallback {
	void onNameChosen(String name);
}
