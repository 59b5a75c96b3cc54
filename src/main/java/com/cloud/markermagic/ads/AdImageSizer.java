package com.cloud.markermagic.ads;

import android.view.View;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

/**
 * Sets the minimum size and scale type of ad images added to the ad layout
 *
 */
final class AdImageSizer implements OnHierarchyChangeListener {
	
	/** minimum image width */
	private final int minWidth;
	
	/** minimum image height */
	private final int minHeight;
	
	/**
	 * Creates an image sizer with the specified dimensions
	 * 
	 * @param height Minimum height of image
	 * @param width Minimum width of image
	 */
	AdImageSizer(final int height, final int width) {
		// Arguments come height first, then width; AdManager passes them in that order.
		minHeight = height;
		minWidth = width;
	}
	
	/**
	 * Nothing to do when a child view is removed
	 * 
	 * @param parent The parent view
	 * @param child The removed view
	 */
	@Override
	public final void onChildViewRemoved(final View parent, final View child) {
		return;
	}
	
	/**
	 * Resizes the ad image when a layout holding it is added
	 * 
	 * @param parent The parent view
	 * @param child The added view
	 */
	@Override
	public final void onChildViewAdded(final View parent, final View child) {
        // Only a RelativeLayout whose first child is an ImageView is changed; every other added
        // view is left as it is.
        if (!(child instanceof RelativeLayout)) {
        	return;
        }
        final RelativeLayout layout = (RelativeLayout) child;
        if (!(layout.getChildAt(0) instanceof ImageView)) {
        	return;
        }
        final ImageView image = (ImageView) layout.getChildAt(0);
        image.setMinimumHeight(minHeight);
        image.setMinimumWidth(minWidth);
        // FIT_XY stretches the image to the whole view without keeping its aspect ratio, so it
        // fills at least minWidth by minHeight.
        image.setScaleType(ScaleType.FIT_XY);
    }
}
