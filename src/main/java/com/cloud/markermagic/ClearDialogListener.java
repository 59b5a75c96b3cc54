package com.cloud.markermagic;

import android.content.DialogInterface;

final class ClearDialogListener implements DialogInterface.OnClickListener {
	ClearDialogListener(ImageSaver saver) {
		imageSaver = saver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Clears the canvas before reporting result 9, the same code the undo dialog sends.
		dialog.dismiss();
		imageSaver.view.clearCanvas();
		imageSaver.view.handleDialogResult(9);
	}

	private ImageSaver imageSaver;
}
