/*
 * Solid black pen: both paints are black rounded strokes, with fillPaint as the narrower core and
 * strokePaint as a wider blurred edge. setSize maps size steps 0 to 5 to density-scaled widths and
 * requests a redraw. Unlike the blur brush, saveState keeps only the size step, so restoreState
 * leaves the colour as it is.
 */
package com.cloud.markermagic;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

public final class PenBrush extends Brush {
	public PenBrush(BrushManager mgr) {
		super(mgr);
		// Slot 1 is its index in BrushManager's array.
		slot = 1;
		color = Color.BLACK;
		// Starting size step, applied by reset.
		radius = 4;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setColor(color);
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setColor(color);
	}

	@Override
	public final void reset() {
		setSize(radius);
	}

	@Override
	public final int getRadius() {
		return radius;
	}

	@Override
	public final int getColor() {
		return color;
	}

	@Override
	public final Paint getFillPaint() {
		return fillPaint;
	}

	@Override
	public final Paint getStrokePaint() {
		return strokePaint;
	}

	@Override
	public final void saveState() {
		// Only the size step is saved; color, lastColor and the paints' colours are not.
		savedRadius = radius;
	}

	@Override
	public final void restoreState() {
		radius = savedRadius;
		setSize(radius);
	}

	@Override
	public final void setSize(int value) {
		// lastRadius keeps the previous size step before radius is overwritten.
		lastRadius = radius;
		radius = value;
		// Core stroke width and blurred stroke width per size step
		int w1 = (int) (1.0f * MarkerMagic.density + 0.5f);
		int w2 = (int) (3.0f * MarkerMagic.density);
		int w3 = (int) (2.0f * MarkerMagic.density + 0.5f);
		int w4 = (int) (5.0f * MarkerMagic.density);
		int w5 = (int) (4.0f * MarkerMagic.density + 0.5f);
		int w6 = (int) (9.0f * MarkerMagic.density);
		int w7 = (int) (8.0f * MarkerMagic.density + 0.5f);
		int w8 = (int) (16.0f * MarkerMagic.density);
		int w9 = (int) (14.0f * MarkerMagic.density + 0.5f);
		int w10 = (int) (20.0f * MarkerMagic.density);
		int w11 = (int) (16.0f * MarkerMagic.density + 0.5f);
		int w12 = (int) (20.0f * MarkerMagic.density);
		// Example at density 2, step 4: core (int)(14*2+0.5)=28, edge (int)40.0=40, blur 40. Steps
		// 4 and 5 share the 20 dp edge and differ only in core width. Values outside 0 to 5 leave
		// the paints as they were.
		switch (radius) {
		case 0:
			fillPaint.setStrokeWidth(w1);
			strokePaint.setStrokeWidth(w2);
			// Each step builds a new filter whose blur radius equals the edge width.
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
			blurFilter = new BlurMaskFilter(w6, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		case 3:
			fillPaint.setStrokeWidth(w7);
			strokePaint.setStrokeWidth(w8);
			blurFilter = new BlurMaskFilter(w8, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		case 4:
			fillPaint.setStrokeWidth(w9);
			strokePaint.setStrokeWidth(w10);
			blurFilter = new BlurMaskFilter(w10, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		case 5:
			fillPaint.setStrokeWidth(w11);
			strokePaint.setStrokeWidth(w12);
			blurFilter = new BlurMaskFilter(w12, BlurMaskFilter.Blur.NORMAL);
			strokePaint.setMaskFilter(blurFilter);
			break;
		}
		// Requested for every value, including values no case handles.
		requestRedraw();
	}
}
