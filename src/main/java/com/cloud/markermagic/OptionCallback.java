package com.cloud.markermagic;

/**
 * Receives the picked option and whether it should be remembered for later shares.
 */
public abstract interface OptionCallback {
	public abstract void onOptionPicked(int paramInt, boolean paramBoolean);
}
