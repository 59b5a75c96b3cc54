package com.cloud.markermagic.ads;

import android.app.Activity;
import android.view.View;

import com.adwhirl.AdWhirlLayout;

/**
 * Handles ad setup
 *
 */
public final class AdView extends AdWhirlLayout {
	
	/**
	 * Creates (but does not display) a generic, updateable
	 * ad button
	 * 
	 * @param context Tells what Activity to make the Ad for
	 * @param id ID of the Ad
	 */
	public AdView(final Activity context, final String id) {
		super(context, id);
	}

	/**
	 * Makes the ad visible or invisible
	 * 
	 * @param visible Whether ad should be visible
	 */
	public final void setAdVisible(final boolean visible) {
		if (visible) {
			// Only the window-visibility callback runs; the view's own visibility flag is not
			// changed.
			onWindowVisibilityChanged(View.VISIBLE);
		} else {
			onWindowVisibilityChanged(View.INVISIBLE);
		}
	}

	/**
	 * Rotates the ad only when a custom ad is set
	 */
	@Override
	public final void rotateThreadedNow() {
		// Rotation is skipped while the inherited custom field is null.
		if (custom != null) {
			super.rotateThreadedNow();
		}
	}

}
