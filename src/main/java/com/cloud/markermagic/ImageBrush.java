/*
 * Brush that stamps a picture instead of stroking a path. The constructor loads
 * extra_brush_<index>.png from the theme directory on external storage, and drawableAt sizes that
 * one Drawable by display density and centres it on the touch point. Size changes only record the
 * step and request a redraw.
 */
package com.cloud.markermagic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

public final class ImageBrush extends Brush {
	private int brushIndex;

	private float density;

	public ImageBrush(BrushManager mgr, Context context, int theSlot, int index) {
		super(mgr);
		slot = theSlot;
		this.brushIndex = index;
		radius = (int) (2.0f * MarkerMagic.density);
		color = Color.RED;
		// This density comes from the given context's display metrics and is separate from
		// MarkerMagic.density, which radius uses.
		density = context.getResources().getDisplayMetrics().density;
		File sd = Environment.getExternalStorageDirectory();
		String path = sd.getAbsolutePath()
				+ MarkerMagic.themeDirectory;
		icon = Drawable.createFromPath(path + "/extra_brush_"
				+ index + ".png");
	}

	@Override
	public final void reset() {
		setSize(radius);
	}

	@Override
	public final Drawable drawableAt(float x, float y) {
		// The same icon object is returned on every call, so each call moves the bounds set by the
		// previous one.
		float w = icon.getIntrinsicWidth() * density;
		float h = icon.getIntrinsicHeight() * density;
		StorageUtils.setBoundsCentered(icon, x, y, w, h);
		return icon;
	}

	@Override
	public final Drawable getIcon() {
		return icon;
	}

	@Override
	public final void saveState() {
		// saveState and restoreState copy color, lastColor and radius out and back in matching
		// pairs.
		savedColor = color;
		savedLastColor = lastColor;
		savedRadius = radius;
	}

	@Override
	public final void restoreState() {
		color = savedColor;
		lastColor = savedLastColor;
		radius = savedRadius;
		setSize(radius);
	}

	@Override
	public final void setSize(int value) {
		// lastRadius keeps the previous size step before it is replaced.
		lastRadius = radius;
		radius = value;
		requestRedraw();
	}
}
