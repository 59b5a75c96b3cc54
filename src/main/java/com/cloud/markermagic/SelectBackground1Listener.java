package com.cloud.markermagic;

import android.view.View;

/**
 * OnClick Listener that passes choice 1 to the NewImageDialog's listener
 */

final class SelectBackground1Listener implements View.OnClickListener{
	private NewImageDialog dlg;

	SelectBackground1Listener(NewImageDialog dialog) {
		dlg = dialog;
	}

	public final void onClick(View v) {
		// Reports choice 1 to the listener, then dismisses the dialog.
		dlg.listener.onSelect(1);
		dlg.dismiss();
	}
}
