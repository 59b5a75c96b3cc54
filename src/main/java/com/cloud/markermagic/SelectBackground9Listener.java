/*
 * Passes background 9 to the dialog's listener on a click, then dismisses the dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class SelectBackground9Listener implements View.OnClickListener {
	private NewImageDialog dialog;

	SelectBackground9Listener(NewImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.listener.onSelect(9);
		this.dialog.dismiss();
	}
}
