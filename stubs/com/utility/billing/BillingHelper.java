/*
 * Stand-in for the in-app billing helper. No store is reached: it answers unpaid, and nothing is
 * ever bought through it.
 */
package com.utility.billing;

import android.app.Activity;

public class BillingHelper {

	private final Activity activity;

	private boolean started;

	public BillingHelper(final Activity activity) {
		this.activity = activity;
	}

	public void start() {
		started = true;
	}

	public static void cleanup() {
	}

	public void release() {
		started = false;
	}

	/** Asks the store for the purchase: without a store nothing is bought */
	public void requestPurchase() {
	}
}
