package com.cloud.markermagic;

import android.view.View;

final class ModeNineListener implements View.OnClickListener {
	private NewImageDialog dialog;

	ModeNineListener(NewImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.listener.onSelect(9);
		this.dialog.dismiss();
	}
}
