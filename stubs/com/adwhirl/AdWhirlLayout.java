/*
 * Stand-in for the AdWhirl ad network's layout. No ad network is reached: the layout is an empty
 * view group that keeps its key and callback, and rotating shows nothing.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	/** Callback the ad network reports generic events to */
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	/** Custom ad of the current rotation; none without a network */
	protected Object custom;

	protected final String key;

	protected AdWhirlInterface adWhirlInterface;

	public AdWhirlLayout(final Activity context, final String key) {
		super(context);
		this.key = key;
	}

	public void setAdWhirlInterface(final AdWhirlInterface adWhirlInterface) {
		this.adWhirlInterface = adWhirlInterface;
	}

	/** Rotates to the next ad: with a custom ad set, reports it to the callback */
	public void rotateThreadedNow() {
		if (custom != null && adWhirlInterface != null) {
			adWhirlInterface.adWhirlGeneric();
		}
	}
}
