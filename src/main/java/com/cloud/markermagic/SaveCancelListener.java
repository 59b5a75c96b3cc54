/*
 * On cancel, hands the marker "_canceled" to the dialog's callback, then closes the dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class SaveCancelListener implements View.OnClickListener {
	private SaveNameDialog dialog;

	SaveCancelListener(SaveNameDialog dialog) { this.dialog = dialog; }
	public final void onClick(View v) {
		dialog.callback.onNameChosen("_canceled");
		dialog.dismiss();
	}
}
