/*
 * Click handler that passes background 4 to the dialog's listener and closes the dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class SelectBackground4Listener implements View.OnClickListener {
	SelectBackground4Listener(NewImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.listener.onSelect(4);
		dialog.dismiss();
	}

	private NewImageDialog dialog;
}
