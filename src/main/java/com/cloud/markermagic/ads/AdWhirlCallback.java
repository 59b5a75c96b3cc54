package com.cloud.markermagic.ads;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;

/**
 * AdWhirl callback interface implementation
 *
 */
public final class AdWhirlCallback implements AdWhirlInterface {
	
	/** AdWhirlLayout this callback belongs to */
	private final AdWhirlLayout adWhirlLayout;
	
	/**
	 * Creates an AdWhirlInterface callback object for the supplied
	 * AdWhirlLayout
	 * 
	 * @param pAdWhirlLayout AdWhirlLayout the callback belongs to
	 */
	public AdWhirlCallback(final AdWhirlLayout pAdWhirlLayout) {
		// Holds the same AdView that AdManager registers this callback on; adWhirlGeneric does not
		// read it.
		adWhirlLayout = pAdWhirlLayout;
	}

	/**
	 * Generic AdWhirl callback; nothing to do
	 */
	public final void adWhirlGeneric() {
	}
}
