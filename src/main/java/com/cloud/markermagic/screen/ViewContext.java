package com.cloud.markermagic.screen;

import android.content.Context;
import android.graphics.Paint;

import com.cloud.markermagic.MyView;

/**
 * Base class for views
 * 
 */
public class ViewContext {
	
	/** Actual view to display */
	public MyView view;
	
	/** Paint created with the view */
	private Paint paint;
	
	/** Application context */
	Context context;
	
	/** Creates an empty instance */
	public ViewContext() {
	}
	
	/**
	 * Stores the application context and view
	 * 
	 * @param context
	 * @param view
	 */
	public ViewContext(final Context context, final MyView view) {
		// Keeps the application context, not the one passed in, so this object does not hold on to
		// an Activity. A null context throws.
		this.context=context.getApplicationContext();
		this.view = view;
		paint = new Paint();
	}
	

}
