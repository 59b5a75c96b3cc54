package com.cloud.markermagic;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;

public class ColorPickerViewTest extends AppTest {

	@Test
	public void aTapThatMissesEverySwatchKeepsThePickerAndTheColour() {
		start();
		click(R.id.button1);
		tap(5, 50);
		tap(300, 50);
		assertEquals(8, view.state);
		assertEquals(Color.RED, view.getBoard().getBrush().getColor());
		// where the rows overlap the top row wins: cyan, not black (the pen)
		tap(250, 80);
		assertEquals(0xff00ffff, view.getBoard().getBrush().getColor());
		assertEquals(0, view.getBoard().getBrush().getSlot());
	}

	@Test
	public void wheelAngleZeroIsRedAndAGestureFromTheCentreAppliesOnRelease() {
		start();
		click(R.id.button1);
		tap(120, 50); // green
		click(R.id.button1);
		tap(220, 275); // on the rim straight right of the centre: angle 0
		touch(MotionEvent.ACTION_DOWN, 160, 275);
		touch(MotionEvent.ACTION_MOVE, 160, 330);
		assertEquals(8, view.state);
		touch(MotionEvent.ACTION_UP, 160, 330);
		assertEquals(Color.RED, view.getBoard().getBrush().getColor());
		assertEquals(9, view.state);
	}
}
