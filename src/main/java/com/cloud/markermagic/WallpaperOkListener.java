package com.cloud.markermagic;

import android.content.DialogInterface;

final class WallpaperOkListener implements DialogInterface.OnClickListener {
	WallpaperOkListener(ImageSaver saver) {
		imageSaver = saver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Sets the board as wallpaper, then returns to mode 9 as Cancel does.
		dialog.dismiss();
		imageSaver.view.setAsWallpaper();
		imageSaver.view.switchMode(9);
	}

	private ImageSaver imageSaver;
}
