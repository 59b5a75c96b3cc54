/*
 * Callback that BrushManager.notifyListeners calls with the brush that is now current.
 */
package com.cloud.markermagic;

public interface BrushListener {
	void onBrushChanged(Brush current);
}
