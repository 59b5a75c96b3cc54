package com.cloud.markermagic;

import android.content.DialogInterface;

final class WallpaperCancelListener implements DialogInterface.OnClickListener {
	WallpaperCancelListener(ImageSaver saver) {
		imageSaver = saver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only dismisses and returns to mode 9. Unlike the wallpaper dialog's OK, it leaves the
		// wallpaper untouched.
		dialog.dismiss();
		imageSaver.view.switchMode(9);
	}

	private ImageSaver imageSaver;
}
