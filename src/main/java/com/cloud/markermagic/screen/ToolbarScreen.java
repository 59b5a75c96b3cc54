/*
 * Builds and drives the drawing screen's toolbar. The constructor loads icons, copies the current
 * brush's paint, color and radius from the BrushManager, and hands itself over with setToolbar.
 * layoutButtons must run before any method that touches views: it computes a pixel slot grid once
 * and publishes icon size, span and the brush and Files slots in static fields that
 * FileButtonsScreen reads. It then sizes and wires the layout's tool and brush-size buttons.
 * onClick maps taps to mode switches on the shared view, using view.state to ignore taps while
 * another submenu owns the screen. The brush callbacks keep the brush button and live preview
 * matched to the current brush.
 */
package com.cloud.markermagic.screen;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cloud.markermagic.Brush;
import com.cloud.markermagic.BrushListener;
import com.cloud.markermagic.BrushManager;
import com.cloud.markermagic.MarkerMagic;
import com.cloud.markermagic.MyView;
import com.cloud.markermagic.R;
import com.cloud.markermagic.StorageUtils;
import com.cloud.markermagic.ThemeDialog;

/**
 * Toolbar of the edit screen: color, brush, redo, undo, new, file and
 * theme buttons, plus a row of brush size buttons.
 */
public final class ToolbarScreen extends ViewContext implements View.OnClickListener, BrushListener {
	
	/**
	 * Set to the icon row's top edge when layout runs.
	 */
	private float bottomY;				// top of toolbar
	private int slot1X, slot1Y, 		// Palette button
					slot3X, slot3Y,		// Redo
					slot4X, slot4Y,		// Undo
					slot5X, slot5Y;		// Clear
	/**
	 * The backdrop is a 320dp strip, centred when the image is wider and pinned to x 0 otherwise.
	 */
	private int backdropX, backdropY, 	// backdrop top left
					backdropWidth, backdropHeight,
					margin, halfGap;
	private float buttonHeight;			// button height
	/**
	 * Six brush-size buttons; a button's index is passed to Brush.setSize as the size step.
	 */
	private Button[] sizeButtons;
	private LinearLayout buttonRow, menuRow;	// container
	private LinearLayout brushSizeRow;
	
	// Brushes settings
	private Paint strokePaint;
	private int strokeColor, strokeSize;
	private Brush currentBrush;
	private BrushManager brushModel;
	
	// screen properties
	private float density;
	private int dp2 = (int)(2 * MarkerMagic.density), dp5 = (int)(5 * MarkerMagic.density);
	private MarkerMagic markerMagic;		// context
	private int activeIndex = -1;
	private int savedMode = 0;
	private int savedSize = 0;
	
	private Drawable backShade, pressDrawable;	// selection, highlight
	/**
	 * Live brush preview that shares the brush button's layout params, so it sits exactly over
	 * that button.
	 */
	private BrushBack brushPreview;
	/**
	 * Entry i is loaded from extra_brush_(i+1).png; an entry stays null when that file cannot be
	 * decoded.
	 */
	private Drawable[] extraBrushes;
	
	/**
	 * Parallel to toolButtonIds and toolIcons; it holds 6 entries, or 7 when the add-on theme
	 * button is present.
	 */
	private Button[] toolButtons;
    private int[] toolButtonIds = new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7};
    private int[] altToolIcons = new int[] {R.drawable.btn_color, R.drawable.control2i_2,
    		R.drawable.control3i, R.drawable.control4i, R.drawable.control5i, R.drawable.control6,
    		R.drawable.control7};
    private int[] toolIcons = new int[] {R.drawable.btn_color, R.drawable.btn_brush,
    		R.drawable.btn_redo, R.drawable.btn_undo, R.drawable.btn_new,
    		R.drawable.btn_file, R.drawable.btn_themeclassic};
    
    // button layout - brush size selector
    private int[] brushButtonIds = new int[] {R.id.bbutton1, R.id.bbutton2, R.id.bbutton3, 
    											R.id.bbutton4, R.id.bbutton5, R.id.bbutton6};
    /**
     * Positions in toolButtons of the Brush and Files buttons, used by onClick and onBrushChanged.
     */
    private static int brushButtonIndex = 1;
    private static int pageButtonIndex = 5;
    private int buttonMargin;
    
    /**
     * Extra brushes loaded here are centred on the static slot2 values, which may still be zero;
     * layoutButtons re-centres them once the slots are known.
     */
    public ToolbarScreen(Context appContext, MyView view, BrushManager brushes, MarkerMagic markerMagic)  {
		super(appContext, view);
		this.markerMagic = markerMagic;
		float density = appContext.getResources().getDisplayMetrics().density;
		this.density = density;
		backShade = context.getResources().getDrawable(R.drawable.backshade);
		pressDrawable = context.getResources().getDrawable(R.drawable.buttonpress);
		control2Drawable = context.getResources().getDrawable(R.drawable.control2i_2);
		eraserDrawable = context.getResources().getDrawable(R.drawable.eraser);
		control4Drawable = context.getResources().getDrawable(R.drawable.control4i);
		control3Drawable = context.getResources().getDrawable(R.drawable.control3i);
		control1Drawable = context.getResources().getDrawable(R.drawable.control1b);
		control6Drawable = context.getResources().getDrawable(R.drawable.control6);
		control5Drawable = context.getResources().getDrawable(R.drawable.control5i);
		
		if (brushes.getIndex() > 0) {
			loadExtraBrushes(brushes);
		}
		
		this.brushModel = brushes;
		brushModel.setToolbar(this);
		this.currentBrush = brushModel.getCurrent();
		this.strokeColor = currentBrush.getColor();
		this.strokeSize = currentBrush.getRadius();
		this.strokePaint = currentBrush.getStrokePaint();
		// -1 marks the pixel layout as not yet computed; layoutButtons fills it in only while this
		// holds.
		this.slot1X = -1;
	}
    
    /**
     * Static and shared with FileButtonsScreen; they hold the values of the most recent first
     * layout of any ToolbarScreen.
     */
    static int iconSize;
    static int buttonSpan;
    static int slot2X, slot2Y,		// Brush button
    			slot6X, slot6Y;		// Files button
    
    private Drawable control1Drawable, control2Drawable, control3Drawable, 
    					control4Drawable, control5Drawable, control6Drawable,
    					eraserDrawable;
    
	public final void layoutButtons(final int imageWidth, final int imageHeight) {
		
		// Example at density 2 with a 720x1280 image: iconSize 72, buttonSpan 98, gap 9, half 2,
		// dp4 8, so topY = 1280-9-72 = 1199, backdropWidth 640, backdropX (720-640)/2 = 40 and
		// slot1X 42.
		if (slot1X == -1) {
			// palette button slot1
			iconSize = (int)(36 * MarkerMagic.density + 0.5f);	// side length
			buttonSpan = (int)(49 * MarkerMagic.density + 0.5f); // incl. gap
			final int gap = iconSize / 8;
			final int half = (int)(1 * MarkerMagic.density + 0.5f);
			final int dp4 = (int)(4 * MarkerMagic.density + 0.5f);
			this.halfGap = dp4 / 2;
			this.margin = gap;
			// vertical position for all
			int topY = imageHeight - gap - iconSize;
			
			this.backdropWidth = (int)(320 * MarkerMagic.density);
			this.backdropX = imageWidth - backdropWidth;
			if (backdropX > 0) {
				backdropX = backdropX / 2;
			} else {
				backdropX = 0;
			}
			this.slot1X = half + backdropX;
			this.backdropHeight = (int)(50 * MarkerMagic.density + 0.5f);
			this.backdropY = topY;
			this.slot1Y = topY;
			// brush button slot2
			this.slot2X = dp4 + slot1X + buttonSpan;
			this.slot2Y = topY;
			// redo slot3
			this.slot3X = (dp4 * 2) + slot1X + (buttonSpan * 2);
			this.slot3Y = topY;
			// undo slot4
			this.slot4X = (dp4 * 3) + slot1X + (buttonSpan * 3);
			this.slot4Y = topY;
			// clear slot5
			this.slot5X = (dp4 * 4) + slot1X + (buttonSpan * 4);
			this.slot5Y = topY;
			// files slot6
			this.slot6X = (dp4 * 5) + slot1X + (buttonSpan * 5);
			this.slot6Y = topY;
			
			bottomY = topY;	// end of calculations
			
			// position drawable
			backShade.setBounds(backdropX, // topLeft
					backdropY, 
					backdropX + backdropWidth, // bottomRight
					backdropY + backdropHeight);
			
			control1Drawable.setBounds(slot1X, slot1Y, slot1X + buttonSpan, slot1Y + iconSize);
			control2Drawable.setBounds(slot2X, slot2Y, slot2X + buttonSpan, slot2Y + iconSize);
			eraserDrawable.setBounds(slot2X, slot2Y, slot2X + buttonSpan, slot2Y + iconSize);
			// Extra brush icons are centred on the brush slot at their intrinsic size scaled by
			// density; null entries are skipped.
			if (extraBrushes != null) {
				for (int index = 0; index < extraBrushes.length; index++) {
					if (extraBrushes[index] != null) StorageUtils.setBoundsCentered(extraBrushes[index], slot2X + buttonSpan / 2, slot2Y + iconSize / 2, density * extraBrushes[index].getIntrinsicWidth(), density * extraBrushes[index].getIntrinsicHeight());
				}
			}
			control4Drawable.setBounds(slot4X, slot4Y, slot4X + buttonSpan, slot4Y + iconSize);
			control3Drawable.setBounds(slot3X, slot3Y, slot3X + buttonSpan, slot3Y + iconSize);
			control5Drawable.setBounds(slot5X, slot5Y, slot5X + buttonSpan, slot5Y + iconSize);
			control6Drawable.setBounds(slot6X, slot6Y, slot6X + buttonSpan, slot6Y + iconSize);
		}
		
		// These view lookups and the sizing below run on every call, unlike the one-time geometry
		// above.
		buttonRow = (LinearLayout)markerMagic.findViewById(R.id.buttons);
		menuRow = (LinearLayout)markerMagic.findViewById(R.id.mbuttons);
		
		// check optional view
		Button optionalView = (Button)markerMagic.findViewById(R.id.button7);
		// The seventh tool button is used only when the app has the add-on and the layout contains
		// button7; otherwise the array is one shorter.
		int optionalCount = toolButtonIds.length;
		if (markerMagic.hasAddon() && optionalView != null) {
			
		} else {
			optionalCount--;
		}
		toolButtons = new Button[optionalCount];
		
		// set a Live brush preview
		brushPreview = (BrushBack)markerMagic.findViewById(R.id.brushback);
		brushPreview.setBrushManager(brushModel);
		
		// set width, height, margin
		float width = imageWidth / (1f * toolButtons.length);
		// On screens 480px or wider the per-button share is rescaled as if the width were 480,
		// e.g. 720px over 6 buttons gives 120, then 80.
		if (imageWidth >= 480) {
			//  scale width
			width = width * (480f / imageWidth);
		}
		// Margin is 1/25 of the share on each side; 80 gives 3, leaving a width of 74.
		this.buttonMargin = (int)(width / 25f);
		width = width - (buttonMargin * 2);
		
		// Layout a base object for height and aspect.
		Drawable stub = markerMagic.getResources().getDrawable(toolIcons[0]);
		// Density cancels out, so the height keeps the first tool icon's aspect ratio at the
		// computed width.
		this.buttonHeight = (width / (MarkerMagic.density * stub.getIntrinsicWidth())) * (MarkerMagic.density * stub.getIntrinsicHeight());
		
		// customize
		for (int index = 0; index < toolButtons.length; index++) {
			toolButtons[index] = (Button)markerMagic.findViewById(toolButtonIds[index]);
			if (toolButtons[index] != null) {
				// The brush button's parent is a RelativeLayout, so its params are cast
				// differently from the other buttons'.
				if (index == brushButtonIndex) {
					RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)toolButtons[index].getLayoutParams();
					layout.width = (int) width;
					layout.height = (int) buttonHeight;
					layout.setMargins(buttonMargin, 0, buttonMargin, buttonMargin);	
					toolButtons[index].setLayoutParams(layout);
					// The preview reuses the same params object, so both get identical size and
					// margins.
					brushPreview.setLayoutParams(layout);
				} else {
					LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)toolButtons[index].getLayoutParams();
					layout.width = (int) width;
					layout.height = (int) buttonHeight;
					layout.setMargins(buttonMargin, 0, buttonMargin, buttonMargin);
					toolButtons[index].setLayoutParams(layout);
				}
				toolButtons[index].setBackgroundResource(toolIcons[index]);
				toolButtons[index].setOnClickListener(this);
				toolButtons[index].setVisibility(View.VISIBLE);
			}
		}
		// The theme button's icon depends on the edition.
		if (toolButtons.length > 6) {
			if (toolButtons[6] != null) {
				if (MarkerMagic.edition == 0) {
					toolButtons[6].setBackgroundResource(R.drawable.btn_theme_xmas);
				} else {
					toolButtons[6].setBackgroundResource(R.drawable.btn_themeclassic);
				}
			}
		}
		
		// brush size buttons
		int[] whiteCircles = new int[] {R.drawable.whitebrush_0c, 
										R.drawable.whitebrush_1c,
										R.drawable.whitebrush_2c,
										R.drawable.whitebrush_3c,
										R.drawable.whitebrush_4c,
										R.drawable.whitebrush_5c};
		// Unlike the tool buttons, every size button is assumed to exist inside a LinearLayout; a
		// missing one throws.
		brushSizeRow = (LinearLayout)markerMagic.findViewById(R.id.brushsizes);
		sizeButtons = new Button[6];
		for (int index = 0; index < sizeButtons.length; index++) {
			sizeButtons[index] = (Button)markerMagic.findViewById(brushButtonIds[index]);
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)sizeButtons[index].getLayoutParams();
			layout.width = (int) width;
			layout.height = (int) buttonHeight;
			layout.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
			sizeButtons[index].setLayoutParams(layout);
			sizeButtons[index].setBackgroundResource(whiteCircles[index]);
			sizeButtons[index].setOnClickListener(this);
		}

	}
	
	/**
	 * Rebuilds the array from external storage with one slot per extra brush index, starting at
	 * extra_brush_1.png.
	 */
	private void loadExtraBrushes(BrushManager brushes) {
		String extraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + MarkerMagic.themeDirectory;
		this.extraBrushes = new Drawable[brushes.getIndex()];
		for (int index = 0; index < extraBrushes.length; index++) {
			String brushPath = extraPath + "/extra_brush_" + (index + 1) + ".png";
			extraBrushes[index] = Drawable.createFromPath(brushPath);
			if (extraBrushes[index] != null) StorageUtils.setBoundsCentered(extraBrushes[index], slot2X + buttonSpan / 2, slot2Y + iconSize / 2, density * extraBrushes[index].getIntrinsicWidth(), density * extraBrushes[index].getIntrinsicHeight());
		}
	}
	
	/**
	 * May be called before layout; the NullPointerException from the still-null toolButtons is
	 * caught so the extra brushes load anyway.
	 */
	public final void onBrushesChanged(BrushManager brushes) {
		try {
			if (brushes.getIndex() > 0) {
				loadExtraBrushes(brushes);
			}
			// refresh the theme button
			if (toolButtons.length > 6) {
				if (toolButtons[6] != null) {
					if (MarkerMagic.edition == 0) {
						toolButtons[6].setBackgroundResource(R.drawable.btn_theme_xmas);
					} else {
						toolButtons[6].setBackgroundResource(R.drawable.btn_themeclassic);
					}
				}
			}
		} catch (NullPointerException npe) {
			// buttons not yet laid out
		}
	}
	
	/**
	 * Brush listeners act to refresh resources; this screen is registered
	 * as listener to the Brush Manager
	 * 
	 * @param brush
	 */
	@Override
	public final void onBrushChanged(Brush brush) {
		// Slot 0 shows the brush icon and 1 the eraser. A slot of 2 or more maps to
		// extraBrushes[slot-2], and slots past the array are ignored. A null array or entry
		// throws, which is swallowed below.
		this.currentBrush = brush;
		this.strokePaint = brush.getStrokePaint();
		this.strokeColor = brush.getColor();
		this.strokeSize = brush.getRadius();
		try {
			brushPreview.setBrush(currentBrush);
			if (currentBrush.getSlot() == 0) {	// brush is default finger brush
				toolButtons[brushButtonIndex].setBackgroundResource(R.drawable.btn_brush);
			} else if (currentBrush.getSlot() == 1) {
				toolButtons[brushButtonIndex].setBackgroundResource(R.drawable.btn_eraser);
			} else if (currentBrush.getSlot() > 1) {
				// Example: slot 3 uses extraBrushes[1] and needs at least 2 entries; larger slots
				// leave the preview unchanged.
				if (currentBrush.getSlot() < extraBrushes.length + 2) {
					Drawable drawable = extraBrushes[currentBrush.getSlot() - 2];
					// The drawable is stretched to the preview's current on-screen bounds before
					// it becomes its background.
					float left = brushPreview.getLeft();
					float top = brushPreview.getTop();
	        	     drawable.setBounds((int) left, (int) top, (int) (left + brushPreview.getWidth()), (int) (top + brushPreview.getHeight()));
	        	     brushPreview.setBackgroundDrawable(extraBrushes[currentBrush.getSlot() - 2]);
				}
			}
		} catch (NullPointerException npe) {	// not yet ready
		}
	}
	
	/**
	 * Closes the size row and returns the view to mode 9.
	 */
	public final void hideBrushSizes() {
		brushSizeRow.setVisibility(View.GONE);
		view.switchMode(9);
	}
	
	@Override
	public final void onClick(View v) {
		// check tools
		boolean toolFlag = false;
		// A click counts only in state 9, 2 or 3, or when the button owns the current state: Files in
		// 6, Brush in 7.
		for (int index = 0; index < toolButtons.length; index++) {
			if (v == toolButtons[index]) {
				// don't interfere in secondary menus
				if ((index == pageButtonIndex && view.state == 6)
					|| (index == brushButtonIndex && view.state == 7)
					|| view.state == 9
					|| view.state == 2
					|| view.state == 3) {
				
					// Each case ends by setting a view mode; 9 is the state the other buttons
					// return to.
					switch (index) {
						case 0: // Color
							// While slot 1 is current (shown with the eraser icon), Color resets the
							// brush index instead of opening color mode.
							if (currentBrush.getSlot() == 1) {
								brushModel.select(0);
								view.switchMode(9);
							} else {
								view.switchMode(8);
								setToolbarVisible(false);
							}
							break;
						case 1: // Brushes
							// In edition 0 the Brush button toggles the size row between mode 7
							// (open) and 9; other editions open the brushes dialog instead.
							if (MarkerMagic.edition == 0) {
								if (brushSizeRow.getVisibility() == View.GONE) {
									brushSizeRow.setVisibility(View.VISIBLE);
									view.switchMode(7);
								} else {
									// same as hiding
									brushSizeRow.setVisibility(View.GONE);
									view.switchMode(9);
								}
							} else {
								view.showBrushesDialog();
								view.switchMode(9);
							}
							break;
						case 2: // Redo
							view.redo();
							view.switchMode(9);
							break;
						case 3: // Undo
							view.undo();
							view.switchMode(9);
							break;
						case 4: // New
							if (MarkerMagic.edition == 0) {
								view.selectBackground(0);
							} else {
								view.showNewImageDialog();
							}
							view.switchMode(9);
							break;
						case 5: // Files
							// Files toggles: in mode 6 it closes back to 9; otherwise it reopens
							// the mode view and enters 6.
							if (view.state == 6) {
								view.switchMode(9);
							} else {
								view.reopenModeView();
								view.switchMode(6);
							}
							break;
						case 6:
							ThemeDialog.showThemeDialog(markerMagic);
							break;
						default:
							break;
					}
					// Any tool other than Brush marks the click so the size row is closed
					// afterwards.
					if (index != brushButtonIndex) {
						toolFlag = true;
					}
					// Setting the index to the length ends the loop after the first match.
					index = toolButtons.length;
				}
			}
		}
		// Closing the size row here keeps it from staying open over another tool's action.
		if (toolFlag && brushSizeRow.getVisibility() == View.VISIBLE) {
			brushSizeRow.setVisibility(View.GONE);
		}
		// check brushes
		for (int index = 0; index < sizeButtons.length; index++) {
			if (v == sizeButtons[index]) {
				// The button index becomes the current brush's size step.
				currentBrush.setSize(index);
				view.switchMode(9);
				brushSizeRow.setVisibility(View.GONE);
				// Ends the loop once the tapped size button is handled.
				index = sizeButtons.length;
			}
		}
	}
	
	/**
	 * Needs buttonRow, which layoutButtons sets; before that this throws.
	 */
	public final void setToolbarVisible(boolean value) {
		if (value) {
			buttonRow.setVisibility(View.VISIBLE);
		} else buttonRow.setVisibility(View.GONE);
	}
	
	/**
	 * Flips the current visibility; like the other toolbar methods it needs layoutButtons to have
	 * run.
	 */
	public final void toggleToolbar() {
		if (!isToolbarVisible()) {
			buttonRow.setVisibility(View.VISIBLE);
		} else buttonRow.setVisibility(View.GONE);
	}
	
	public final boolean isToolbarVisible() {
		return (buttonRow.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * A touch counts only while the toolbar is shown and lies within the bottom 1.5 button
	 * heights; with view height 1280 and buttonHeight 80, any y of 1160 or more counts.
	 */
	public final boolean isTouchOnToolbar(float y) {		
		if (!isToolbarVisible()) return false;
		if (y < (view.getHeight() - (buttonHeight * 1.5f))) {
			return false;
		}
		return true;
	}
}
