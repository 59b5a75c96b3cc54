/*
 * Click handler that reports background 5 to the dialog's listener, then dismisses the dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class SelectBackground5Listener implements View.OnClickListener {
	SelectBackground5Listener(NewImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.listener.onSelect(5);
		dialog.dismiss();
	}

	private NewImageDialog dialog;
}
