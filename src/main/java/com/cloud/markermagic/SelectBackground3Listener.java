package com.cloud.markermagic;

import android.view.View;

/**
 * OnClick Listener that passes choice 3 to the NewImageDialog's listener
 */

final class SelectBackground3Listener implements View.OnClickListener {
	private NewImageDialog dlg;

	SelectBackground3Listener(NewImageDialog dialog) {
		dlg = dialog;
	}

	public final void onClick(View v) {
		// Reports choice 3 to the listener, then dismisses the dialog.
		dlg.listener.onSelect(3);
		dlg.dismiss();
	}
}
