package com.cloud.markermagic.screen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;

import com.cloud.markermagic.BrushManager;
import com.cloud.markermagic.MarkerMagic;
import com.cloud.markermagic.R;

import java.io.File;

/**
 * Display to choose another brush
 */
public final class BrushesDialog extends Dialog {

	/** Size step of the current brush */
	private int size;
	
	/** 'Current' context */
	private Context context;
	
	/** Callback for brush selections */
	private BrushChoiceListener choiceListener;
	
	/** First group of selectable buttons (normal brushes) */
	private Button[] normalBrush;
	
	/** Second group of selectable buttons (extra brushes) */
	private Button[] extraBrush;
	
	/** Third group of selectable buttons (borders) */
	private Button[] borderBrush;
	
	/** Brush manager */
	private BrushManager brushes;
	
	/**
	 * Initializes settings dialog
	 * 
	 * @param pContext Display context for dialog
	 * @param pSize Size step of the current brush
	 * @param pListener Callback handler when a brush is chosen
	 * @param pBrushes Initialized paint brushes for the current edition
	 */
	public BrushesDialog(final Context pContext, final int pSize, final BrushChoiceListener pListener, final BrushManager pBrushes) {
		super(pContext);
		size = pSize;
		context = pContext;
		choiceListener = pListener;
		brushes = pBrushes;
	}
	
	/**
	 * Sets up the brush, extra brush and border buttons with images from the
	 * theme folder, and the 'Cancel' button
	 * 
	 * @param savedInstanceState Bundle to restore dialog from
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView; after it, Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brushesdialog_xmas);
	
		// Button images are read from the theme directory on external storage. createFromPath
		// returns null for a missing or undecodable file, leaving that button without a
		// background.
		final File sdCard = Environment.getExternalStorageDirectory();
		// themeDirectory is appended directly, so it must begin with a path separator.
		final String filePath = sdCard.getAbsolutePath() + MarkerMagic.themeDirectory;
		normalBrush = new Button[6];
		normalBrush[0] = (Button) findViewById(R.id.normalbrush);
		normalBrush[1] = (Button) findViewById(R.id.normalbrush_2);
		normalBrush[2] = (Button) findViewById(R.id.normalbrush_3);
		normalBrush[3] = (Button) findViewById(R.id.normalbrush_4);
		normalBrush[4] = (Button) findViewById(R.id.normalbrush_5);
		normalBrush[5] = (Button) findViewById(R.id.normalbrush_6);
		
		for (int i = 0; i < normalBrush.length; i++) {
			// Normal brush files are numbered from 0 (whitebrush_0 to whitebrush_5). Extra brushes
			// and borders are numbered from 1 (extra_brush_1 to extra_brush_12, border_1_thmb to
			// border_3_thmb).
			final String brushPath = filePath + "/whitebrush_" + i + ".png";
			final Drawable d = Drawable.createFromPath(brushPath);
			normalBrush[i].setBackgroundDrawable(d);
			// Each button gets its own listener instance holding this dialog.
			normalBrush[i].setOnClickListener(new NormalBrushListener(this));
		}
		extraBrush = new Button[12];
		extraBrush[0] = (Button) findViewById(R.id.extrabrush_1);
		extraBrush[1] = (Button) findViewById(R.id.extrabrush_2);
		extraBrush[2] = (Button) findViewById(R.id.extrabrush_3);
		extraBrush[3] = (Button) findViewById(R.id.extrabrush_4);
		extraBrush[4] = (Button) findViewById(R.id.extrabrush_5);
		extraBrush[5] = (Button) findViewById(R.id.extrabrush_6);
		extraBrush[6] = (Button) findViewById(R.id.extrabrush_7);
		extraBrush[7] = (Button) findViewById(R.id.extrabrush_8);
		extraBrush[8] = (Button) findViewById(R.id.extrabrush_9);
		extraBrush[9] = (Button) findViewById(R.id.extrabrush_10);
		extraBrush[10] = (Button) findViewById(R.id.extrabrush_11);
		extraBrush[11] = (Button) findViewById(R.id.extrabrush_12);
		for (int i = 0; i < extraBrush.length; i++) {
			final String brushPath = filePath + "/extra_brush_" + (i + 1) + ".png";
			final Drawable d = Drawable.createFromPath(brushPath);
			extraBrush[i].setBackgroundDrawable(d);
			extraBrush[i].setOnClickListener(new ExtraBrushListener(this));
		}
		borderBrush = new Button[3];
		borderBrush[0] = (Button) findViewById(R.id.border_1);
		borderBrush[1] = (Button) findViewById(R.id.border_2);
		borderBrush[2] = (Button) findViewById(R.id.border_3);
		for (int i = 0; i < borderBrush.length; i++) {
			final String brushPath = filePath + "/border_" + (i + 1) + "_thmb.png";
			final Drawable d = Drawable.createFromPath(brushPath);
			borderBrush[i].setBackgroundDrawable(d);
			borderBrush[i].setOnClickListener(new BorderListener(this));
		}
		final Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new DismissListener(this));
	}
	
	/**
	 * Reports the chosen normal brush to the listener
	 * 
	 * @param button Button that was clicked
	 */
	final void selectNormalBrush(final Button button) {
		// The clicked button is matched by view id. The listener gets the group (0 normal, 1
		// extra, 2 border) and the position within it; for example extrabrush_3 reports (1, 2). If
		// no id matches, nothing is reported. onCreate must have run, or the arrays are null.
		for (int i = 0; i < normalBrush.length; i++) {
			if (button.getId() == normalBrush[i].getId()) {
				choiceListener.onBrushChosen(0, i);
				break;
			}
		}
	}
	
	/**
	 * Reports the chosen extra brush to the listener
	 * 
	 * @param button Button that was clicked
	 */
	final void selectExtraBrush(final Button button) {
		for (int i = 0; i < extraBrush.length; i++) {
			if (button.getId() == extraBrush[i].getId()) {
				// Reports group 1 with the zero-based index, one less than the number in the
				// button id.
				choiceListener.onBrushChosen(1, i);
				break;
			}
		}
	}
	
	/**
	 * Reports the chosen border to the listener
	 * 
	 * @param button Button that was clicked
	 */
	final void selectBorderBrush(final Button button) {
		for (int i = 0; i < borderBrush.length; i++) {
			if (button.getId() == borderBrush[i].getId()) {
				// Reports group 2 with the zero-based index, one less than the number in the
				// button id.
				choiceListener.onBrushChosen(2, i);
				break;
			}
		}
	}
	
}
