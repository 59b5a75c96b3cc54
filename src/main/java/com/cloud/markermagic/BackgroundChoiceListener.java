/*
 * Callback receiving the number of the background image the user picked.
 */
package com.cloud.markermagic;

public interface BackgroundChoiceListener {
	void onSelect(int background);
}
