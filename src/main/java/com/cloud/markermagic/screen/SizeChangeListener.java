package com.cloud.markermagic.screen;

/**
 * Callback for a size change, passing the new size together with an offset.
 */
public interface SizeChangeListener 
{
	void onSizeChanged(int newSize, int offset);
}
