/*
 * Draws a vertical column of file-mode buttons stacked upward from the toolbar's Files slot and
 * turns touches on them into actions. The constructor reads ToolbarScreen's static layout values,
 * so ToolbarScreen.layoutButtons must already have run; every button then sits one step of icon
 * height plus 15dp above the one below. handleTouch records which button is under the finger on
 * down and move, and draw paints a press overlay for it. On release, it returns the view to mode 2
 * and starts the matching action through ImageSaver or MyView. Whether an info button occupies the
 * fourth step depends on MarkerMagic's ad flags, which the constructor, draw and hit test all
 * read.
 */
package com.cloud.markermagic.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.cloud.markermagic.ImageSaver;
import com.cloud.markermagic.MarkerMagic;
import com.cloud.markermagic.MyView;
import com.cloud.markermagic.R;

/**
 * Draws and handles the file mode buttons.
 *
 */
public final class FileButtonsScreen extends ViewContext {
	
	/**
	 * controlSixDrawable is bounded on the toolbar's own Files slot and is only used as the target
	 * of the pressIndex 9 overlay.
	 */
	private Drawable files1Drawable, files2Drawable, files3Drawable, 
						controlSixDrawable, infoDrawable, wallpaperDrawable;
	
	private Drawable pressOverlay;
	/**
	 * hitSlopX and hitSlopY widen each hit box by 15dp so touches just beside a button still
	 * count.
	 */
	private int files2X, files2Y, files3X, files3Y, infoX, infoY, wallpaperX,
				wallpaperY, files1X, files1Y,
				hitSlopX = (int)(15 * MarkerMagic.density), hitSlopY = (int)(15 * MarkerMagic.density),
				baseX, baseY;
	private int buttonSize, buttonSpan;
	/**
	 * Press codes used by draw: 4 files2, 5 files3, 11 files1, 12 info, 13 wallpaper, 9 the
	 * toolbar Files slot; -1 means none.
	 */
	private int pressedIndex = -1, offsetX = 0, offsetY = 0;
	/**
	 * Static, so the last highlight frame is shared by every instance; it is replaced on each down
	 * or move and is null after a miss.
	 */
	private static Rect highlightRect;
	
	private ImageSaver actions;
	
	public FileButtonsScreen(Context appContext, MyView view) {
		super(appContext, view);
		actions = new ImageSaver(appContext, view);
		this.pressOverlay = context.getResources().getDrawable(R.drawable.buttonpress);
		this.files2Drawable = context.getResources().getDrawable(R.drawable.files2i);
		this.files3Drawable = context.getResources().getDrawable(R.drawable.files3i);
		this.infoDrawable = context.getResources().getDrawable(R.drawable.jayinfo);
		this.wallpaperDrawable = context.getResources().getDrawable(R.drawable.wallpaper1);
		this.files1Drawable = context.getResources().getDrawable(R.drawable.files1);
		this.controlSixDrawable = context.getResources().getDrawable(R.drawable.control6);
		// layout
		buttonSize = ToolbarScreen.iconSize;
		// These are still zero if the toolbar has not been laid out yet.
		buttonSpan = ToolbarScreen.buttonSpan;
		baseX = ToolbarScreen.slot6X;
		baseY = ToolbarScreen.slot6Y;
		// Example at density 2: iconSize 72 and span 30 give steps of 102, so files1Y = baseY-102,
		// files2Y = baseY-204, files3Y = baseY-306.
		int span = (int)(15 * MarkerMagic.density);
		files1X = baseX;
		files1Y = baseY - buttonSize - span;
		files2X = baseX;
		files2Y = baseY - (buttonSize * 2) - (span * 2);
		files3X = baseX;
		files3Y = baseY - (buttonSize * 3) - (span * 3);
		this.infoX = baseX;
		// When ads are hidden, infoY keeps its default 0 and the wallpaper button drops into the
		// fourth step.
		if (!MarkerMagic.adsDisabled && !MarkerMagic.adFree) {
			this.infoY = baseY - (buttonSize * 4) - (span * 4);
		}
		wallpaperX = baseX;
		wallpaperY = baseY - (buttonSize * 5) - (span * 5);
		if (MarkerMagic.adsDisabled || MarkerMagic.adFree) {
			wallpaperY = baseY - (buttonSize * 4) - (span * 4);
		}
		
		// Bounds are buttonSpan wide and buttonSize tall, matching the toolbar icon slots.
		this.infoDrawable.setBounds(infoX, infoY, infoX + buttonSpan, infoY + buttonSize);
		this.wallpaperDrawable.setBounds(wallpaperX, wallpaperY, wallpaperX + buttonSpan, wallpaperY + buttonSize);
		this.files2Drawable.setBounds(files2X, files2Y, files2X + buttonSpan, files2Y + buttonSize);
		this.files3Drawable.setBounds(files3X, files3Y, files3X + buttonSpan, files3Y + buttonSize);
		this.files1Drawable.setBounds(files1X, files1Y, files1X + buttonSpan, files1Y + buttonSize);
		this.controlSixDrawable.setBounds(baseX, baseY, baseX + buttonSpan, baseY + buttonSize);
	}
	
	/**
	 * Paints the visible buttons, then at most one overlay chosen by pressedIndex; the info button
	 * is skipped under the same ad check used in layout.
	 */
	public final void draw(Canvas canvas) {
		files1Drawable.draw(canvas);
		files2Drawable.draw(canvas);
		files3Drawable.draw(canvas);
		if (!MarkerMagic.adsDisabled && !MarkerMagic.adFree) {
			infoDrawable.draw(canvas);
		}
		wallpaperDrawable.draw(canvas);
		
		// highlights
		
		if (pressedIndex == 4) {
			pressOverlay.setBounds(files2Drawable.getBounds());
			pressOverlay.draw(canvas);
		} else if (pressedIndex == 5) {
			pressOverlay.setBounds(files3Drawable.getBounds());
			pressOverlay.draw(canvas);
		} else if (pressedIndex == 11) {
			pressOverlay.setBounds(files1Drawable.getBounds());
			pressOverlay.draw(canvas);
		} else if (pressedIndex == 9) {
			pressOverlay.setBounds(controlSixDrawable.getBounds());
			pressOverlay.draw(canvas);
		} else if (pressedIndex == 12) {
			pressOverlay.setBounds(infoDrawable.getBounds());
			pressOverlay.draw(canvas);
		} else if (pressedIndex == 13) {
			pressOverlay.setBounds(wallpaperDrawable.getBounds());
			pressOverlay.draw(canvas);
		}
	}
	
	/**
	 * The box grows by the slop left, right and above, but not below; its bottom edge equals
	 * files1's top slop edge, and the strict comparisons keep the two areas from overlapping.
	 */
	private boolean hitsFiles2(float x, float y) {
		if (x > files2X - hitSlopX && x < files2X + hitSlopX + buttonSpan
				&& y > files2Y - hitSlopY && y < files2Y + buttonSize) {
			return true;
		}
		return false;
	}
	
	private boolean hitsFiles3(float x, float y) {
		if (x > files3X - hitSlopX && x < files3X + hitSlopX + buttonSpan
				&& y > files3Y - hitSlopY && y < files3Y + buttonSize) {
			return true;
		}
		return false;
	}
	
	/**
	 * Info extends one slop upward, since wallpaper sits one slop above it; wallpaper extends twice
	 * the slop. Info has no area while it is hidden.
	 */
	private boolean hitsInfo(float x, float y) {
		if (!MarkerMagic.adsDisabled && !MarkerMagic.adFree && x > infoX - hitSlopX && x < infoX + hitSlopX + buttonSpan
				&& y > infoY - hitSlopY && y < infoY + buttonSize) {
			return true;
		}
		return false;
	}
	
	/**
	 * As the top of the column, wallpaper reaches two slops upward.
	 */
	private boolean hitsWallpaper(float x, float y) {
		if (x > wallpaperX - hitSlopX && x < wallpaperX + hitSlopX + buttonSpan
				&& y > wallpaperY - (hitSlopY * 2) && y < wallpaperY + buttonSize) {
			return true;
		}
		return false;
	}
	
	/**
	 * files1 also reaches one slop below, which ends exactly at baseY, the top of the toolbar
	 * Files slot.
	 */
	private boolean hitsFiles1(float x, float y) {
		if (x > files1X - hitSlopX && x < files1X + hitSlopX + buttonSpan
				&& y > files1Y - (hitSlopY) && y < files1Y + buttonSize + hitSlopY) {
			return true;
		}
		return false;
	}
	
	/**
	 * Consumes every event by returning true; down and move only update the highlight, while up
	 * triggers the action.
	 */
	public final boolean handleTouch(final MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			 // The highlight frame is a fixed 60dp square from the button's corner, independent of
			 // buttonSpan and buttonSize.
			 int itemWidth = (int)(MarkerMagic.density * 60);
			 int itemHeight = (int)(MarkerMagic.density * 60);
			 
			 // highlight the pressed button until the event ends
			 Rect frame = null;
			 // Tests run in a fixed order and the first hit wins; on a miss pressedIndex keeps its
			 // previous value while the frame stays null.
			 if (hitsFiles2(x, y)) {
				 pressedIndex = 4;
				 frame = new Rect(files2X, files2Y, itemWidth + files2X, itemHeight + files2Y);
			 } else if (hitsFiles3(x, y)) {
				 pressedIndex = 5;
				 frame = new Rect(files3X, files3Y, itemWidth + files3X, itemHeight + files3Y);
			 } else if (hitsInfo(x, y)) {
				 pressedIndex = 12;
				 frame = new Rect(infoX, infoY, itemWidth + infoX, itemHeight + infoY);
			 } else if (hitsWallpaper(x, y)) {
				 pressedIndex = 13;
				 frame = new Rect(wallpaperX, wallpaperY, itemWidth + wallpaperX, itemHeight + wallpaperY);
			 } else if (hitsFiles1(x, y)) {
				 pressedIndex = 11;
				 frame = new Rect(files1X, files1Y, itemWidth + files1X, itemHeight + files1Y);
			 }
			 highlightRect = frame;
			 view.invalidate();
		 } 
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The mode goes back to 2 before any action, so releasing anywhere closes the column,
			// even away from every button.
			view.switchMode(2);
			// hitsInfo is false while ads are hidden, so in that case release falls through to the
			// wallpaper check.
			if (hitsInfo(x, y)) {
				view.showOtherAppsDialog();
			} else if (hitsWallpaper(x, y)) {
				actions.showWallpaperPrompt();
			} else if (hitsFiles2(x, y)) {
				actions.showNameDialog();
				view.switchMode(2);
			} else if (hitsFiles3(x, y)) {
				view.switchMode(2);
				actions.startSaveTask();
				view.invalidate();
			} else if (hitsFiles1(x, y)) {
				view.switchMode(2);
				view.pickImage();
				view.invalidate();
			}
			view.invalidate();
		}
		return true;
	}
}
