package com.cloud.markermagic;

import android.content.DialogInterface;

final class UndoDialogListener implements DialogInterface.OnClickListener {
	UndoDialogListener(ImageSaver saver) {
		imageSaver = saver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only dismisses and reports result 9. Unlike the clear dialog, it leaves the canvas
		// untouched.
		dialog.dismiss();
		imageSaver.view.handleDialogResult(9);
	}

	private ImageSaver imageSaver;
}
