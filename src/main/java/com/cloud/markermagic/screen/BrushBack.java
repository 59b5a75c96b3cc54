package com.cloud.markermagic.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cloud.markermagic.BrushManager;
import com.cloud.markermagic.Brush;

/**
 * Preview of the current brush: shows its color and size as circles
 * on a black background.
 */
public class BrushBack extends ImageView {
	
	/** edge color */
	private int color;

	/** inner white circle */
	private Paint innerPaint;

	/** outer circle in the brush color */
	private Paint outerPaint;

	/** true once a brush manager has been set */
	private boolean ready;

    /** Brush manager supplying the current brush */
    private BrushManager brushManager;

	/** Current brush */
	private Brush brush;

	/**
	 * Initialize 'back' button for brush view
	 * 
	 * @param context
	 * @param attributeSet
	 */
	public BrushBack(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
	}

    /**
     * This must run before setBrush and before onDraw draws anything. It creates the paints that
     * setBrush changes, and it sets ready.
     */
    public final void setBrushManager(BrushManager brushManager) {
		ready = true;
		this.brushManager = brushManager;
        brush = this.brushManager.getCurrent();
        color = this.brush.getColor();

        outerPaint = new Paint();
        outerPaint.setColor(this.color);
        // Stroke widths serve as circle radii in onDraw. The outer circle is 2 px larger, so it
        // shows as a ring in the brush color around the white circle. With stroke width 10, the
        // outer radius is 12 and the inner radius 10.
        outerPaint.setStrokeWidth(brush.getFillPaint().getStrokeWidth() + 2.0F);
        outerPaint.setStyle(Paint.Style.FILL);

		final float r = brush.getFillPaint().getStrokeWidth();
		innerPaint = new Paint();
		innerPaint.setStrokeWidth(r);
		innerPaint.setColor(Color.WHITE);
		innerPaint.setStyle(Paint.Style.FILL);
	}

    /**
     * Draws the circles depicting the color and size of the current brush.
     *
     * @param canvas the canvas
     */
    @Override
    public void onDraw(final Canvas canvas) {
        // The black background is always drawn. The circles appear only once a brush manager is
        // set and the brush is in slot 0.
        canvas.drawColor(Color.BLACK);
        if (ready) {

            if (brush.getSlot() == 0) {
                canvas.drawColor(Color.BLACK);
                canvas.save();
                // Both circles are centered on the view's center, using integer division of its
                // size.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerPaint.getStrokeWidth(), outerPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerPaint.getStrokeWidth(), innerPaint);
                canvas.restore();
            }
        }
    }

	/**
	 * Loads and renders the specified brush
     *
	 * @param brush Brush to set
	 */
    public final void setBrush(final Brush brush) {
        this.brush = brush;
        color = this.brush.getColor();

        // Reuses the paints made in setBrushManager; calling this first throws a
        // NullPointerException.
        outerPaint.setColor(this.color);
        outerPaint.setStrokeWidth(this.brush.getFillPaint().getStrokeWidth() + 2.0F);
        outerPaint.setStyle(Paint.Style.FILL);

        innerPaint.setStrokeWidth(this.brush.getFillPaint().getStrokeWidth());
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.FILL);
	}
}
