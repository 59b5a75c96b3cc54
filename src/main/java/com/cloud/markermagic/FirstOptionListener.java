/*
 * Reports option 1 with the checkbox state to the dialog's callback, then dismisses that dialog.
 */
package com.cloud.markermagic;

import android.view.View;

final class FirstOptionListener implements View.OnClickListener {
	private MmsOptionDialog dlg;
	FirstOptionListener(MmsOptionDialog dialog) { dlg=dialog; }
	public final void onClick(View v) {
		dlg.callback.onOptionPicked(1,dlg.checkBox.isChecked());
		dlg.dismiss();
	}
}
