/*
 * Undo and redo for drawing actions, kept in a fixed 200-entry array. Entries before position are
 * applied, and entries from position up to count can be redone. Undo steps position back, clears
 * the overlay and replays the applied entries, while redo draws only the next entry. When the
 * array is full, push hands the oldest entry to drawScreen's background methods and shifts the
 * rest down. Replaying selects brushes and changes colour and size, so brushManager.saveState runs
 * before and restoreState after.
 */
package com.cloud.markermagic;

import android.content.Context;
import com.cloud.markermagic.screen.DrawScreen;

public final class UndoHistory {
	private MarkerShape[] history;

	private int maxHistory = 200;

	/**
	 * Equals position after the last push or clear. Undo leaves it alone, so position < count
	 * means redo entries exist.
	 */
	private int count = 0;

	/**
	 * Number of entries currently applied; also the index the next push writes to.
	 */
	private int position = 0;

	/**
	 * Holds the shifted entries while push drops the oldest one.
	 */
	private MarkerShape[] scratch;

	private BrushManager brushManager;

	private Brush currentBrush;

	private DrawScreen drawScreen;

	private Context context;

	public UndoHistory(DrawScreen drawScreen, Context context) {
		this.context = context;
		position = 0;
		history = new MarkerShape[maxHistory];
		scratch = new MarkerShape[maxHistory];
		this.drawScreen = drawScreen;
	}

	public final void setBrushManager(BrushManager manager) {
		this.brushManager = manager;
		currentBrush = manager.current;
	}

	public final void clear() {
		for (int i = 0; i < history.length; i++) {
			history[i] = null;
		}
		position = 0;
		count = position;
	}

	public final void push(int type) {
		push(new MarkerShape(type));
	}

	public final void push(int type, PointList path, int color, int size) {
		push(new MarkerShape(type, path, color, size));
	}

	public final void push(MarkerShape item) {
		// A new action after an undo discards every redo entry from position on.
		if (position < count) {
			for (int i = position; i < history.length; i++) {
				history[i] = null;
			}
		}
		if (position < history.length) {
			history[position] = item;
			position++;
			if (position >= history.length) {
				position = history.length;
			}
			count = position;
		} else {
			// History is full: bake the oldest entry into the background and shift the rest
			MarkerShape removed = history[0];
			// Saved because select below changes the current brush; restored after the replay.
			brushManager.saveState();
			if (removed.kind < 14) {
				brushManager.select(removed.kind);
				currentBrush = brushManager.current;
			}
			switch (removed.kind) {
			case 0:
				// For kind 0, color holds the colour and size the size step. Kind 1 stores only the
				// size step.
				currentBrush.setColor(removed.color);
				currentBrush.setSize(removed.size);
				drawScreen.drawPathToBackground(removed.path);
				break;
			case 1:
				currentBrush.setSize(removed.size);
				drawScreen.drawPathToBackground(removed.path);
				break;
			default:
				if ((removed.kind >= 2) && (removed.kind <= 13)) {
					drawScreen.applyActionToBackground(removed);
				} else if (removed.kind >= 14) {
					drawScreen.drawBorderToBackground(removed);
				}
				break;
			}
			// The shift goes through scratch: entries 1 to 199 move to 0 to 198 and the new item
			// takes 199, so position stays 200.
			System.arraycopy(history, 1, scratch, 0, history.length - 1);
			System.arraycopy(scratch, 0, history, 0, history.length - 1);
			history[history.length - 1] = item;
			drawScreen.clearOverlay();
			// The overlay is redrawn from the shortened history, since the dropped entry is now in
			// the background.
			replayHistory();
			brushManager.restoreState();
		}
	}

	public final void redo() {
		MarkerShape item;
		// Does nothing past the end of the array or where no entry was pushed.
		if ((position < history.length) && ((item = history[position]) != null)) {
			brushManager.saveState();
			if (item.kind < 14) {
				brushManager.select(item.kind);
				currentBrush = brushManager.current;
			}
			switch (item.kind) {
			case 0:
				currentBrush.setColor(item.color);
				currentBrush.setSize(item.size);
				drawScreen.drawPathToOverlay(item.path);
				break;
			case 1:
				currentBrush.setSize(item.size);
				drawScreen.drawPathToOverlay(item.path);
				break;
			default:
				if ((item.kind > 0) && (item.kind <= 13)) {
					drawScreen.applyActionToOverlay(item);
				} else if (item.kind == 14) {
					drawScreen.drawBorderToOverlay(item);
				} else if (item.kind == 15) {
					drawScreen.drawBorderToOverlay(item);
				} else if (item.kind == 16) {
					drawScreen.drawBorderToOverlay(item);
				}
				break;
			}
			position++;
			drawScreen.invalidateView();
			brushManager.restoreState();
		}
	}

	private void replayHistory() {
		// Only applied entries are drawn; undone ones stay stored for redo.
		for (int i = 0; i < position; i++) {
			MarkerShape item = history[i];
			if (item.kind < 14) {
				brushManager.select(item.kind);
				currentBrush = brushManager.current;
			}
			switch (history[i].kind) {
			case 0:
				currentBrush.setColor(item.color);
				currentBrush.setSize(item.size);
				drawScreen.drawPathToOverlay(item.path);
				break;
			case 1:
				currentBrush.setSize(item.size);
				drawScreen.drawPathToOverlay(item.path);
				break;
			default:
				if ((item.kind > 0) && (item.kind <= 13)) {
					drawScreen.applyActionToOverlay(item);
				} else if (item.kind == 14) {
					drawScreen.drawBorderToOverlay(item);
				} else if (item.kind == 15) {
					drawScreen.drawBorderToOverlay(item);
				} else if (item.kind == 16) {
					drawScreen.drawBorderToOverlay(item);
				}
				break;
			}
		}
	}

	public final void undo() {
		brushManager.saveState();
		// At position 0 this goes to -1 and is reset to 0 with no redraw, but restoreState still
		// runs to match the saveState above.
		position--;
		if (position < 0) {
			position = 0;
		} else {
			drawScreen.clearOverlay();
			replayHistory();
		}
		brushManager.restoreState();
	}
}
