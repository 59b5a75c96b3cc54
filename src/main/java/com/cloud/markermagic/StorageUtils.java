/*
 * Static helpers that check external storage state and centre a Drawable's bounds on a point.
 */
package com.cloud.markermagic;

import android.graphics.drawable.Drawable;
import android.os.Environment;

public final class StorageUtils {
	public static boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static void setBoundsCentered(Drawable drawable, float x, float y,
			float width, float height) {
		// Casts truncate: x=100 and width=41 give left (int)79.5=79 and right (int)120.5=120.
		int left = (int) (x - width / 2.0F);
		int top = (int) (y - height / 2.0F);
		int right = (int) (x + width / 2.0F);
		int bottom = (int) (y + height / 2.0F);
		drawable.setBounds(left, top, right, bottom);
	}
}
