package com.cloud.markermagic;

import android.content.Context;
import com.cloud.markermagic.screen.DrawScreen;
import com.cloud.markermagic.screen.ToolbarScreen;

/**
 * Owns the brush slots. Each brush's slot field equals its slot number, and saveState relies on
 * this.
 */
public final class BrushManager {
	private Brush[] brushes;

	/**
	 * Entry i is the slot of image brush i + 2, so the values must stay 2 to 13
	 * in order.
	 */
	private int[] brushSlots = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

	private int index;

	private int savedIndex;

	Brush current;

	private Context context;

	private BrushListener drawListener;

	private BrushListener toolbarListener;

	public BrushManager(DrawScreen drawScreen, Context theContext) {
		context = theContext;
		drawListener = drawScreen;
		// Edition 0 has only the two basic brushes, edition 1 adds the image brushes
		if (MarkerMagic.edition == 0) {
			brushes = new Brush[2];
			brushes[0] = new BlurBrush(this);
			brushes[1] = new PenBrush(this);
			current = this.brushes[0];
			brushes[0].reset();
			brushes[1].reset();
			index = 0;
		} else if (MarkerMagic.edition == 1) {
			initBrushes();
		}
	}

	private void initBrushes() {
		brushes = new Brush[14];
		brushes[0] = new BlurBrush(this);
		brushes[1] = new PenBrush(this);
		// Slots 2 to 13 hold image brushes with file indexes 1 to 12.
		for (int i = 0; i < brushes.length - 2; i++) {
			brushes[i + 2] = new ImageBrush(this, context, brushSlots[i], i + 1);
		}
		current = this.brushes[0];
		for (int i = 0; i < brushes.length; i++) {
			brushes[i].reset();
		}
		index = 12;
	}

	public final void reset() {
		if (MarkerMagic.edition == 0) {
			brushes = new Brush[2];
			brushes[0] = new BlurBrush(this);
			brushes[1] = new PenBrush(this);
			current = this.brushes[0];
			brushes[0].reset();
			brushes[1].reset();
			index = 0;
		} else if (MarkerMagic.edition == 1) {
			initBrushes();
		}
		notifyListeners();
	}

	public final int getIndex() {
		return index;
	}

	public final void setToolbar(ToolbarScreen toolbarBase) {
		toolbarListener = toolbarBase;
	}

	public final Brush getFirst() {
		return brushes[0];
	}

	public final Brush getCurrent() {
		return current;
	}

	public final void saveState() {
		// Saves the slot, while the brush's saveState saves that brush's own settings. restoreState
		// undoes both.
		savedIndex = current.slot;
		current.saveState();
	}

	public final void restoreState() {
		// Reselects the saved slot even if a replay selected other brushes in between.
		current = brushes[savedIndex];
		current.restoreState();
		notifyListeners();
	}

	public final void notifyListeners() {
		// Either listener may be unset. The toolbar listener exists only after setToolbar.
		if (drawListener != null) {
			drawListener.onBrushChanged(current);
		}
		if (toolbarListener != null) {
			toolbarListener.onBrushChanged(current);
		}
	}

	public final void select(int item) {
		// item must be below brushes.length, which is 2 or 14 depending on edition.
		current = brushes[item];
		notifyListeners();
	}
}
