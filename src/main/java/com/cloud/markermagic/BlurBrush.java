/*
 * Glow brush: a thin white core stroke (fillPaint) is drawn with a wider red stroke (strokePaint)
 * whose blur mask makes the glow. Size steps 0 to 5 each pick a core width, a glow width and a
 * blur radius scaled by MarkerMagic.density. setSize applies them and asks for a redraw. saveState
 * and restoreState copy the colour, last colour and size step out and back, so undo replay can
 * change them and put them back.
 */
package com.cloud.markermagic;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

public final class BlurBrush extends Brush {
	public BlurBrush(BrushManager mgr) {
		super(mgr);
		// Slot 0 is its index in BrushManager's array, which BrushManager.restoreState uses to
		// find it again.
		slot = 0;
		// Starting size step, applied by reset.
		radius = 3;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// setSize replaces this blur with one sized for the current step, and restoreState
		// reattaches whichever filter is stored.
		blurFilter = new BlurMaskFilter(16.0f, BlurMaskFilter.Blur.NORMAL);
		strokePaint.setMaskFilter(blurFilter);
		strokePaint.setColor(Color.RED);
		color = Color.RED;
	}

	@Override
	public final void reset() {
		setSize(radius);
	}

	@Override
	public final void saveState() {
		savedColor = color;
		savedLastColor = lastColor;
		savedRadius = radius;
	}

	@Override
	public final void restoreState() {
		// Restores what saveState saved and reapplies colour, blur and widths, since replaying
		// other entries may have changed them.
		color = savedColor;
		lastColor = savedLastColor;
		radius = savedRadius;
		strokePaint.setColor(color);
		strokePaint.setMaskFilter(blurFilter);
		fillPaint.setColor(Color.WHITE);
		setSize(radius);
	}

	@Override
	public final void setSize(int value) {
		// lastRadius keeps the previous size step before radius is overwritten.
		lastRadius = radius;
		radius = value;
		// Core stroke width, glow stroke width and blur radius per size step
		int w1 = (int) (1.0f * MarkerMagic.density + 0.5f);
		int w2 = (int) (8.0f * MarkerMagic.density);
		int w3 = (int) (2.0f * MarkerMagic.density + 0.5f);
		int w4 = (int) (12.0f * MarkerMagic.density);
		int w5 = (int) (4.0f * MarkerMagic.density + 0.5f);
		int w6 = (int) (18.0f * MarkerMagic.density);
		int w7 = (int) (14.0f * MarkerMagic.density);
		int w8 = (int) (6.0f * MarkerMagic.density + 0.5f);
		int w9 = (int) (21.0f * MarkerMagic.density);
		int w10 = (int) (16.0f * MarkerMagic.density);
		int w11 = (int) (8.0f * MarkerMagic.density + 0.5f);
		int w12 = (int) (22.0f * MarkerMagic.density);
		int w13 = (int) (16.0f * MarkerMagic.density);
		int w14 = (int) (12.0f * MarkerMagic.density + 0.5f);
		int w15 = (int) (28.0f * MarkerMagic.density);
		int w16 = (int) (20.0f * MarkerMagic.density);
		// Example at density 1.5, step 2: core (int)(4*1.5+0.5)=6, glow (int)27.0=27, blur
		// (int)21.0=21. Steps outside 0 to 5 match no case, so radius changes but the paints keep
		// their old widths.
		switch (radius) {
		case 0:
			fillPaint.setStrokeWidth(w1);
			strokePaint.setStrokeWidth(w2);
			blurFilter = new BlurMaskFilter(w2, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		case 1:
			fillPaint.setStrokeWidth(w3);
			strokePaint.setStrokeWidth(w4);
			blurFilter = new BlurMaskFilter(w4, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		case 2:
			fillPaint.setStrokeWidth(w5);
			strokePaint.setStrokeWidth(w6);
			blurFilter = new BlurMaskFilter(w7, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		case 3:
			fillPaint.setStrokeWidth(w8);
			strokePaint.setStrokeWidth(w9);
			blurFilter = new BlurMaskFilter(w10, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		case 4:
			fillPaint.setStrokeWidth(w11);
			strokePaint.setStrokeWidth(w12);
			blurFilter = new BlurMaskFilter(w13, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		case 5:
			fillPaint.setStrokeWidth(w14);
			strokePaint.setStrokeWidth(w15);
			blurFilter = new BlurMaskFilter(w16, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		}
		// A redraw is requested for every value, including ones no case handles.
		requestRedraw();
	}
}
