package com.cloud.markermagic.screen;

/**
 * Callback for a brush choice, passing the group (0 normal brush, 1 extra brush, 2 border) together
 * with the index within it.
 */
public interface BrushChoiceListener 
{
	void onBrushChosen(int group, int index);
}
