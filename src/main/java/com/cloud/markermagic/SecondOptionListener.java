/*
 * Click handler for the dialog's second button: reports choice 2 with the checkbox state, then
 * dismisses the dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class SecondOptionListener implements View.OnClickListener {
	SecondOptionListener(MmsOptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.callback.onOptionPicked(2, dialog.checkBox.isChecked());
		dialog.dismiss();
	}

	private MmsOptionDialog dialog;
}
