package com.cloud.markermagic.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Toast;

import com.cloud.markermagic.BlurBrush;
import com.cloud.markermagic.BrushManager;
import com.cloud.markermagic.MarkerMagic;
import com.cloud.markermagic.MyView;
import com.cloud.markermagic.R;
import com.cloud.markermagic.StorageUtils;

/**
 * Views used when selecting a color from a palette
 *
 */
public final class ColorPickerView {
	
	/** Center X position of the wheel */
	private static int wheelCenterX;
	
	/** Center Y position of the wheel */
	private static int wheelCenterY;
	
	/** Radius of the wheel center */
	private static int wheelRadius;

    /** True if the current touch started in the wheel center */
    private boolean pressedInWheel;

    /** True while the touch is in the wheel center */
    private boolean wheelTouched;
	
	/** Drawable shown over the wheel center */
	private Drawable selectorDrawable;
	
	/** Actual canvas to display the selection on */
	private MyView canvasView;
	
	/** X Offset to scroll pallet by */
	private int offsetX = 0;
	
	/** Y Offset to scroll pallet by */
	private int offsetY = 0;
	
	/** Width */
	private int baseWidth = 320;
	
	/** Length */
	private int baseHeight = 480;
	
	/** Brush being manipulated */
	private BlurBrush currentBrush;
	
	/** Outline paint */
	private Paint outlinePaint;
	
	/** Color of the last touched swatch */
	private int selectedColor;
	
	/** Colors of the wheel gradient */
	private final int[] swatchGradient;
	
	/** Colors swatches available to pick from */
	private int[] swatchColors = {
			0xffff0000, // red
			0xff00ff00, // green
			0xffff00ff, // magenta
			0xff00ffff, // cyan
			0xff0000ff, // blue
			0xffffff00, // yellow
			0xffffffff, // white
			0xff000000  // black
	};
	
	/** Bounds of the last touched swatch */
	private Rect selectedRect;
	
	/** Paint with the wheel gradient */
	private Paint wheelPaint;
	
	/** Brushes to pick a color for */
	private BrushManager brushList;
	
	/** Paint holding the color chosen on the wheel */
	private Paint indicatorPaint;
	
	/** Touch radius */
	private float touchRadius;
	
	/** Bounds of the banner */
	private Rect bannerBounds;
	
	/** Y position below which the wheel area starts */
	private int brushBarY;
	
	/** Scale of the swatches */
	private float scale = 1.0f;
	
	/** Background drawable of the picker */
	private Drawable wheelDrawable;
	
	/** Banner drawable */
	private Drawable brushBanner;
	
	/** Help text drawable */
	private Drawable helpText;
	
	/** Context used to start activities */
	private Context context;
	
	/**
	 * Creates the full-screen color picker
	 * 
	 * @param context Context to base picker on
	 * @param view Board view to draw it on
	 * @param basisDrawable Initial background drawable, replaced by the color picker basis
	 * @param lensDrawable Drawable shown over the wheel center
	 * @param brushes Initialized paint brushes for the current edition
	 */
	public ColorPickerView(final Context context, final MyView view, final Drawable basisDrawable, final Drawable lensDrawable,
			final BrushManager brushes) {
		canvasView = view;
		// dp values scaled by density. At density 1.5 the radius is 48 and the center is (240,
		// 420). These fields are static, so each new picker overwrites them for every instance.
		wheelRadius = (int) (32 * MarkerMagic.density);
		wheelCenterX = (int) (160 * MarkerMagic.density);
		wheelCenterY = (int) (280 * MarkerMagic.density);
		
		brushBanner = context.getResources().getDrawable(R.drawable.mmbanner);
		// Centers the banner horizontally and places its bottom edge at the bottom of the long
		// side.
		StorageUtils.setBoundsCentered(brushBanner, MarkerMagic.shortSide / 2, MarkerMagic.longSide - brushBanner.getIntrinsicHeight() / 2, brushBanner.getIntrinsicWidth(), brushBanner.getIntrinsicHeight());
		bannerBounds = brushBanner.copyBounds();
		
		helpText = context.getResources().getDrawable(R.drawable.usetext);
		// The help text is centered on the same point as the banner, using the banner's height
		// rather than its own.
		StorageUtils.setBoundsCentered(helpText, MarkerMagic.shortSide / 2, MarkerMagic.longSide - brushBanner.getIntrinsicHeight() / 2, helpText.getIntrinsicWidth(), helpText.getIntrinsicHeight());
		touchRadius = 80 * MarkerMagic.density;
		// Red is first and last, so the sweep wraps around without a seam. The 7 stops make 6
		// equal segments, and onTouch interpolates along this same array.
		swatchGradient = new int[] { 0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000};

		final Shader s = new SweepGradient(0, 0, swatchGradient, null);

		wheelDrawable = basisDrawable;
		wheelDrawable = context.getResources().getDrawable(R.drawable.colorpickerbasis5);
		// Positions are in the 320x480 dp layout shifted by -MarkerMagic.offsetX/Y. onTouch adds
		// the offsets back before comparing touches.
		wheelDrawable.setBounds(-MarkerMagic.offsetX, -MarkerMagic.offsetY, -MarkerMagic.offsetX + (int) (baseWidth * MarkerMagic.density), -MarkerMagic.offsetY + (int) (baseHeight * MarkerMagic.density));
		
		selectorDrawable = lensDrawable;
		
		selectorDrawable.setBounds(-MarkerMagic.offsetX + (wheelCenterX - wheelRadius), -MarkerMagic.offsetY + (wheelCenterY - wheelRadius), -MarkerMagic.offsetX + (wheelCenterX + wheelRadius), -MarkerMagic.offsetY + (wheelCenterY + wheelRadius));
		
		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(1);
		
		wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wheelPaint.setDither(true);
		wheelPaint.setShader(s);
		wheelPaint.setStyle(Paint.Style.STROKE);
		wheelPaint.setStrokeWidth(32);
		
		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(0xff000000);
		indicatorPaint.setStrokeWidth(5);

        this.context = context;
        // Touches with Y above this line, 150 dp down the layout, go to the swatches; the rest go
        // to the wheel.
        brushBarY = -MarkerMagic.offsetY + (int) (150 * MarkerMagic.density);
        
        brushList = brushes;
        // getFirst must return a BlurBrush, or the cast throws. The indicator starts with that
        // brush's color.
        brushList.select(0);
        currentBrush = (BlurBrush) brushList.getFirst();
        indicatorPaint.setColor(currentBrush.getColor());
		
	}
	
	/**
	 * Selects the swatch color from the location specified
	 * 
	 * @param x
	 * @param y
	 * @return bounds of the touched swatch, or null if none was touched
	 */
	private Rect hitSwatch(final float x, final float y) {
		// There are two rows of four swatches, matching swatchColors 0-3 and 4-7. The touch is
		// converted to layout coordinates by adding the offsets. swatchStepX is the horizontal
		// step, swatchStepY the row step and swatchTop the top margin. At density 1 and scale 1,
		// the top row spans x 16-96, 96-156, 156-216 and 216-296, starting at y 15. The first and
		// last swatch of each row are 80 wide, the others 60.
		final int xOff = MarkerMagic.offsetX;
		final int yOff = MarkerMagic.offsetY;
		int row = 0;
		
		final float layoutX = x + xOff;
		final float layoutY = y + yOff;
		final int swatchTop = (int) (15 * MarkerMagic.density * scale);
		final int swatchStepX = (int) (60 * MarkerMagic.density * scale);
		final int swatchStepY = (int) (60 * MarkerMagic.density * scale);
		// Comparisons are strict, so a touch exactly on an edge misses. The top row is checked
		// first, so where its 80-high swatches overlap the second row (y 75-95 at density 1), the
		// top row wins.
		for (int i = 0; i < 4; i++) {
			int xPos = (int) (36 * MarkerMagic.density);
			if (i == 0) {
				xPos = (int) (16 * MarkerMagic.density * scale);
			}
			int width = (int) (60 * MarkerMagic.density * scale);
			if (i == 0 || i == 3) {
				width = (int) (80 * MarkerMagic.density * scale);
			}
			if (layoutX > xPos + swatchStepX * i && layoutY > swatchTop + swatchStepY * row
					&& layoutX < xPos + swatchStepX * i + width
					&& layoutY < swatchTop + swatchStepY * row + width) {
				selectedColor = swatchColors[i];
				// The returned rect is 2 px wider and taller than the hit area.
				return new Rect(xPos + swatchStepX * i, swatchTop + swatchStepY * row, xPos + swatchStepX * i
						+ width + 2, swatchTop + swatchStepY * row + width + 2);
			}
		}
		
		row = 1;
		for (int i = 4; i < 8; i++) {
			int swatchLeft = (int) (36 * MarkerMagic.density);
			if (i == 4) {
				swatchLeft = (int) (16 * MarkerMagic.density * scale);
			}
			int swatchSize = (int) (60 * MarkerMagic.density * scale);
			if (i == 4 || i == 7) {
				swatchSize = (int) (80 * MarkerMagic.density * scale);
			}
			if (layoutX > swatchLeft + swatchStepX * (i - 4) && layoutY > swatchTop + swatchStepY * row
					&& layoutX < swatchLeft + swatchStepX * (i - 4) + swatchSize
					&& layoutY < swatchTop + swatchStepY * row + swatchSize) {
				selectedColor = swatchColors[i];
				return new Rect(swatchLeft + swatchStepX * (i - 4), swatchTop + swatchStepY * row, swatchLeft + swatchStepX
						* (i - 4)
						+ swatchSize + 2, swatchTop + swatchStepY * row + swatchSize + 2);
			}
		}

		// When nothing is hit, selectedColor keeps its previous value.
		return null;
	}
	
	/**
	 * Displays the colour picker GUI
	 * 
	 * @param canvas Canvas to draw picker on
	 */
	public final void draw(final Canvas canvas) {
		
		canvas.drawColor(Color.BLACK);
		canvas.save();
		wheelDrawable.draw(canvas);
		final int x = -MarkerMagic.offsetX + wheelCenterX;
		final int y = -MarkerMagic.offsetY + wheelCenterY;
		// The wheel center is filled with the indicator color, and the selector drawable is drawn
		// over it. The banner shows while its tap is live (see onTouch), the help text otherwise.
		canvas.drawCircle(x, y, wheelRadius, indicatorPaint);
		selectorDrawable.draw(canvas);
		if (!MarkerMagic.adsDisabled && !MarkerMagic.adFree && !canvasView.hasAddon()) {
			brushBanner.draw(canvas);
		} else {
			helpText.draw(canvas);
		}
		
		final int colorSelected = indicatorPaint.getColor();
		
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(colorSelected);
		
		canvas.restore();
	}
	
	/**
	 * Rounded linear interpolation, for example lerpInt(0, 255, 0.5f) = round(127.5) = 128.
	 */
	private static int lerpInt(final int a, final int b, final float t) {
		return (Math.round((b - a) * t) + a);
	}

    /**
     * Handles screen touches that affect the brush wheel
     *
     * @param e Event that occurred
     */
    public final void onTouch(final MotionEvent e) {
        // The banner opens the market page only on ACTION_DOWN, with ads on, not ad-free and no
        // pending image. Otherwise the touch falls through to the position checks. A failure to
        // start the activity shows a toast.
        if (!MarkerMagic.adsDisabled && !MarkerMagic.adFree && !canvasView.hasAddon() && e.getAction() == MotionEvent.ACTION_DOWN && bannerBounds.contains((int)e.getX(), (int)e.getY())) {
            Uri uri = Uri.parse("market://details?id=com.example.app");
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e1) {
                Toast.makeText(context, "Going to Market failed", Toast.LENGTH_SHORT).show();
            }
        } else if (e.getY() < brushBarY) {
            // The swatch under the finger is tracked while dragging.
            if ((e.getAction() == MotionEvent.ACTION_DOWN) || (e.getAction() == MotionEvent.ACTION_MOVE)) {
                selectedRect = hitSwatch(e.getX(), e.getY());
            } else if ((e.getAction() == MotionEvent.ACTION_UP)
                    && (selectedRect != null)) {
                // Black selects brush 1 instead of recoloring. Other colors go to currentBrush,
                // the brush taken in the constructor.
                if (selectedColor == Color.BLACK) {
                    brushList.select(1);
                } else {
                    currentBrush.setColor(selectedColor);
                }
                canvasView.switchMode(9);
            }
        } else {
            // Clears any swatch picked earlier, so a later ACTION_UP above brushBarY does not
            // apply it.
            selectedRect = null;
            // A release within 50 dp of the bottom calls switchMode(9).
            if ((e.getAction() == MotionEvent.ACTION_UP) && (e.getY() > MarkerMagic.longSide - 50 * MarkerMagic.density)) {
                canvasView.switchMode(9);
            } else {
                // dx and dy are relative to the wheel center in layout coordinates.
                final float dx = MarkerMagic.offsetX + (e.getX() - wheelCenterX);
                final float dy = MarkerMagic.offsetY + (e.getY() - wheelCenterY);

                boolean touchingWheel = Math.sqrt(dx * dx + dy * dy) <= wheelRadius;
                // Touches farther than 100 dp from the center are ignored. Those within
                // wheelRadius count as the center.
                boolean touchingRect = Math.sqrt(dx * dx + dy * dy) <= 100 * MarkerMagic.density;
                if (touchingRect)
                    switch (e.getAction()) {
                        // A press in the center only sets the flags. A press outside it falls
                        // through to ACTION_MOVE and picks a color at once.
                        case MotionEvent.ACTION_DOWN:
                            this.pressedInWheel = touchingWheel;
                            if (touchingWheel) {
                                this.wheelTouched = true;
                                break;
                            }
                            // a press outside the center picks a color like a move
                        case MotionEvent.ACTION_MOVE:
                            // A gesture that started in the center never changes color while
                            // moving; it only tracks whether the finger is still inside.
                            if (this.pressedInWheel) {
                                if (this.wheelTouched != touchingWheel)
                                    this.wheelTouched = touchingWheel;
                                break;
                            }
                            // atan2 gives -π..π, and dividing by 2π gives -0.5..0.5, shifted here
                            // to 0..1. Screen Y grows downward, so a touch straight below the
                            // center gives 0.25. That is position 1.5, halfway between colors[1]
                            // and colors[2].
                            float angle = (float) Math.atan2(dy, dx) / 6.283185F;
                            if (angle < 0.0F)
                                angle += 1.0F;
                            int[] colors = this.swatchGradient;
                            int color;

                            if (angle <= 0.0F)
                                color = colors[0];
                            else if (angle >= 1.0F)
                                color = colors[(colors.length - 1)];
                            else {
                                // angle is below 1, so the index is 0..5 and index + 1 stays
                                // inside the 7-entry array.
                                int c1 = colors[(int) (angle * (colors.length - 1))];
                                int c2 = colors[(1 + (int) (angle * (colors.length - 1)))];
                                float p = angle * (colors.length - 1) - (int) (angle * (colors.length - 1));
                                int a = lerpInt(Color.alpha(c1), Color.alpha(c2), p);
                                int r = lerpInt(Color.red(c1), Color.red(c2), p);
                                int g = lerpInt(Color.green(c1), Color.green(c2), p);
                                int b = lerpInt(Color.blue(c1), Color.blue(c2), p);

                                color = Color.argb(a, r, g, b);
                            }
                            indicatorPaint.setColor(color);
                            break;
                        // Only a gesture that began in the center applies the color on release,
                        // wherever in the 100 dp area the finger lifts.
                        case MotionEvent.ACTION_UP:
                            if (this.pressedInWheel) {
                                currentBrush.setColor(indicatorPaint.getColor());
                                this.pressedInWheel = false;
                                canvasView.switchMode(9);
                            }
                    }
            }
        }
    }
}
