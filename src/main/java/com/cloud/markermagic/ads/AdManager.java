package com.cloud.markermagic.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.adwhirl.AdWhirlTargeting.Gender;
import com.cloud.markermagic.R;

/**
 * Utility for attaching the ad view to the ad container of an Activity.
 */
public final class AdManager {
	
	/**
	 * Creates the ad view if necessary (or detaches the existing one from its
	 * parent) and adds it to the Activity's ad container
	 * 
	 * @param adView Existing Ad object, or null to create one
	 * @param activity Activity to show the Ad in
	 * @param id AdWhirl key used when creating the Ad
	 * @return Usable Adview object for ad management
	 */
	public static AdView attach(final AdView adView, final Activity activity, final String id) {
		AdView ad;
		LinearLayout layout;
		
		if (adView == null) {
			// 5 * 60 * 1000 = 300000 ms, five minutes.
			AdWhirlManager.setConfigExpireTimeout(5 * 60 * 1000);
			AdWhirlTargeting.setGender(Gender.FEMALE);
			AdWhirlTargeting.setKeywords("online games gaming");
			AdWhirlTargeting.setTestMode(true);
			ad = new AdView(activity, id);
			ad.setAdWhirlInterface(new AdWhirlCallback(ad));
			
			float density = activity.getResources().getDisplayMetrics().density;
			// Converts dp to pixels. At density 1.5 the height is 52 * 1.5 + 0.5 = 78.5, so 78,
			// and the width is 320 * 1.5 = 480. The height is rounded, the width truncated.
			final AdImageSizer adImageSizer = new AdImageSizer((int) (52 * density + 0.5f), (int) (320 * density));
			ad.setOnHierarchyChangeListener(adImageSizer);
		} else {
			ad = adView;
			// An existing ad must leave its old parent first, because addView throws if the child
			// already has one. A null parent causes a NullPointerException, which is caught and
			// printed.
			try {
				((ViewGroup) ad.getParent()).removeView(ad);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}


		layout = (LinearLayout) activity.findViewById(R.id.ad);
		layout.addView(ad, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		layout.invalidate();
		
		return ad;
	}

}
