package com.cloud.markermagic;

public interface NameCallback {
	/**
	 * Receives the chosen name, or "_canceled" when the user cancels.
	 */
	public abstract void onNameChosen(String name) ;
}
