/*
 * Click handler that reports background 2 to the dialog's listener, then dismisses the dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class SelectBackground2Listener implements View.OnClickListener {
	SelectBackground2Listener(NewImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.listener.onSelect(2);
		dialog.dismiss();
	}

	private NewImageDialog dialog;
}
