package com.cloud.markermagic;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Base class for brushes.
 * Holds the shared paints and state data of a brush.
 */
public class Brush {
	/**
	 * Static, so every brush shares one blur filter.
	 */
	public static BlurMaskFilter blurFilter;
	private BrushManager owner;
	public int color;
	public int lastColor;
	Drawable icon;
	int slot;
	public int radius;
	public Paint fillPaint;
	public Paint strokePaint;
	public int lastRadius;
	int savedColor;
	int savedLastColor;
	int savedRadius;

	public Brush(BrushManager owner) { this.owner = owner;}
/** Hook for subclasses; does nothing here */
	public void reset() {}

	public final int getSlot() { return slot; }

	public int getRadius() { return radius; }

	/**
	 * Does nothing here, so size is unchanged unless a subclass overrides it.
	 */
	public void setSize(int size) {}

	public int getColor() { return color;	}
	/** Set paint colors and notify the owner */
	public final void setColor(int colour) {
		// lastColor keeps the previous color so it can be restored.
		lastColor=color;
		color = colour;
		strokePaint.setColor(color);
		// The blur is reapplied on each color change, and the fill is always white whatever the
		// color.
		strokePaint.setMaskFilter(blurFilter);
		fillPaint.setColor(Color.WHITE);
		requestRedraw();
	}

	public Paint getFillPaint() { return fillPaint; }
	public Paint getStrokePaint() { return strokePaint; }

	public Drawable drawableAt(float x, float y) { return icon; }

	public Drawable getIcon() { return icon;	}
	// Hook for subclasses; does nothing here
	public void saveState() {}
	// Hook for subclasses; does nothing here
	public void restoreState() {}
/** Notify the owning BrushManager */
	public final void requestRedraw() {
		// owner must be non-null, or every color change throws.
		owner.notifyListeners();
	}

}
