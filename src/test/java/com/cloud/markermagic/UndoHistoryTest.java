/*
 * Drives strokes and clicks through AppTest helpers and checks the undo history by reading pixels
 * of the overlay and the background.
 */
package com.cloud.markermagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;

public class UndoHistoryTest extends AppTest {

	@Test
	public void undoAtTheStartDoesNothingAndAPushAfterUndoDropsTheRedoTail() {
		start();
		// Pressing button4 with an empty history must leave state 9 and the red brush unchanged.
		click(R.id.button4);
		assertEquals(9, view.state);
		assertEquals(Color.RED, view.getBoard().getBrush().getColor());
		stroke(50, 100, 250, 100);
		stroke(50, 200, 250, 200);
		click(R.id.button4);
		stroke(50, 300, 250, 300);
		click(R.id.button3);
		// The y=200 stroke was undone before the third stroke was drawn, so it must stay missing
		// while the other two remain.
		assertEquals(0, Color.alpha(overlay(150, 206)));
		assertTrue(Color.red(overlay(150, 106)) > 100);
		assertTrue(Color.red(overlay(150, 306)) > 100);
	}

	@Test
	public void pastTwoHundredEntriesTheOldestIsBakedIntoTheBackground() {
		start();
		stroke(50, 100, 250, 100);
		// The first stroke plus 200 short drags makes 201 entries, one more than the limit. The
		// first stroke therefore moves into the background, where undo cannot remove it.
		for (int i = 0; i < 200; i++) {
			touch(MotionEvent.ACTION_DOWN, 100, 300);
			touch(MotionEvent.ACTION_MOVE, 104, 300);
			touch(MotionEvent.ACTION_UP, 104, 300);
		}
		assertEquals(0, Color.alpha(overlay(150, 106)));
		assertTrue(Color.red(background(150, 106)) > 100);
		for (int i = 0; i < 200; i++) {
			click(R.id.button4);
		}
		assertTrue(Color.red(background(150, 106)) > 100);
		assertEquals(0, Color.alpha(overlay(102, 300)));
	}
}
