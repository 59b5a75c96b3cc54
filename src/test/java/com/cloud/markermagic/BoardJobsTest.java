/*
 * Tests board work as a user would do it: strokes with undo and redo, the brush size row, the
 * colour picker's swatches, wheel and pen, New, the menu, the picker banner and the ad slot.
 * Assertions read pixels from the board bitmaps and the view's state number. The tests expect
 * state 9 after drawing, 7 with the size row open, 8 in the picker and 2 after Back from it.
 */
package com.cloud.markermagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cloud.markermagic.ads.AdManager;
import com.cloud.markermagic.ads.AdView;

import org.junit.Test;

public class BoardJobsTest extends AppTest {

	@Test
	public void strokePaintsRedGlowAndRecordsAnUndoEntry() {
		start();
		stroke(50, 150, 250, 150);
		// The stroke runs along y 150 and is checked 6 px below, so the glow spreads wider than
		// the touch line. It must be mostly red.
		int glow = overlay(150, 156);
		assertTrue(Color.red(glow) > 100 && Color.green(glow) < 60);
		assertEquals(9, view.state);
		click(R.id.button4);
		assertEquals(0, Color.alpha(overlay(150, 156)));
		// a touch that starts on the toolbar is left to it
		touch(MotionEvent.ACTION_DOWN, 150, view.getHeight() - 10);
		// The toolbar touch leaves the state unchanged.
		assertEquals(9, view.state);
	}

	@Test
	public void brushSizeRowSetsTheSizeStepAndClosesOnATouch() {
		start();
		View sizes = activity.findViewById(R.id.brushsizes);
		// button2 shows the size row in state 7. bbutton6 gives radius 5 and bbutton1 radius 0,
		// and each closes the row.
		click(R.id.button2);
		assertEquals(View.VISIBLE, sizes.getVisibility());
		assertEquals(7, view.state);
		click(R.id.bbutton6);
		assertEquals(5, view.getBoard().getBrush().getRadius());
		assertEquals(View.GONE, sizes.getVisibility());
		click(R.id.button2);
		click(R.id.bbutton1);
		assertEquals(0, view.getBoard().getBrush().getRadius());
		click(R.id.button2);
		// A board touch while the row is open closes it and returns to state 9.
		touch(MotionEvent.ACTION_DOWN, 150, 150);
		assertEquals(View.GONE, sizes.getVisibility());
		assertEquals(9, view.state);
	}

	@Test
	public void colourPickerSwatchesWheelAndPen() {
		start();
		View toolbar = activity.findViewById(R.id.buttons);
		click(R.id.button1);
		assertEquals(8, view.state);
		// The picker hides the toolbar. The swatch at (120,50) sets green and closes the picker.
		assertEquals(View.GONE, toolbar.getVisibility());
		tap(120, 50); // green swatch
		assertEquals(0xff00ff00, view.getBoard().getBrush().getColor());
		assertEquals(9, view.state);
		stroke(50, 250, 250, 250);
		// Green within 100 of 255, 6 px below the stroke.
		assertEquals(255, Color.green(overlay(150, 256)), 100);

		// on the wheel: a touch straight below the centre picks, a tap in the centre applies
		click(R.id.button1);
		// (160,335) lies 60 px below the wheel centre at (160,275).
		tap(160, 335);
		assertEquals(8, view.state);
		// the picker shows the picked colour in the centre and the banner at the bottom
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		assertEquals(0xfffb8c00, screen.getPixel(160, view.getHeight() - 10));
		tap(160, 275);
		int purple = view.getBoard().getBrush().getColor(); // halfway from magenta to blue
		// The centre drawn before the tap already shows the colour the tap applies.
		assertEquals(purple, screen.getPixel(160, 275));
		// Red 128 ± 1 with green 0 and blue 255.
		assertEquals(128, Color.red(purple), 1);
		assertEquals(0xff0000ff, purple & 0xff00ffff);

		// black selects the pen; Color then returns to the glow brush
		click(R.id.button1);
		// (250,115) is the black swatch, which selects slot 1. Color then goes back to slot 0 and
		// state 9 without opening the picker.
		tap(250, 115);
		assertEquals(1, view.getBoard().getBrush().getSlot());
		click(R.id.button1);
		assertEquals(0, view.getBoard().getBrush().getSlot());
		assertEquals(9, view.state);

		// a release near the bottom leaves; Back leaves too
		click(R.id.button1);
		tap(160, view.getHeight() - 10);
		assertEquals(9, view.state);
		click(R.id.button1);
		// Back from the picker gives state 2 and shows the toolbar again.
		activity.onBackPressed();
		assertEquals(2, view.state);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
	}

	@Test
	public void undoAndRedoReplayEachStrokeWithItsOwnColour() {
		start();
		// A red stroke at y 100 and a green one at y 300. Undo removes only the green one. Redo
		// brings it back green while the red stays red, and the brush keeps the last colour.
		stroke(50, 100, 250, 100);
		click(R.id.button1);
		tap(120, 50); // green
		stroke(50, 300, 250, 300);
		click(R.id.button4);
		assertEquals(0, Color.alpha(overlay(150, 306)));
		assertTrue(Color.red(overlay(150, 106)) > 100);
		click(R.id.button3);
		int green = overlay(150, 306);
		assertTrue(Color.green(green) > 100 && Color.red(green) < 60);
		int red = overlay(150, 106);
		assertTrue(Color.red(red) > 100 && Color.green(red) < 60);
		assertEquals(0xff00ff00, view.getBoard().getBrush().getColor());
	}

	@Test
	public void newClearsOnTheNextTouchAndUndoBeforeItCancels() {
		start();
		stroke(50, 150, 250, 150);
		// New followed by Undo cancels the pending clear. A second New clears the overlay and
		// blackens the background on the next touch.
		click(R.id.button5);
		click(R.id.button4);
		assertNotEquals(0, Color.alpha(overlay(150, 156)));
		click(R.id.button5);
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		assertEquals(0, Color.alpha(overlay(150, 156)));
		assertEquals(Color.BLACK, background(150, 156));
	}

	@Test
	public void menuHidesAndShowsTheToolbar() {
		start();
		View toolbar = activity.findViewById(R.id.buttons);
		// Menu item 0 toggles the toolbar each time.
		assertTrue(shadowOf(activity).clickMenuItem(0));
		assertEquals(View.GONE, toolbar.getVisibility());
		assertTrue(shadowOf(activity).clickMenuItem(0));
		assertEquals(View.VISIBLE, toolbar.getVisibility());
	}

	@Test
	public void bannerInThePickerOpensTheMarketPage() {
		start();
		click(R.id.button1);
		// In the picker, a touch 20 px above the bottom hits the banner and starts a market VIEW
		// intent.
		touch(MotionEvent.ACTION_DOWN, 160, view.getHeight() - 20);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
	}

	@Test
	public void adSlotGetsTheAdView() {
		start();
		// Attaching with null adds a new ad view to the slot. Attaching the same view again still
		// leaves one child.
		AdView ad = AdManager.attach(null, activity, "key");
		LinearLayout slot = activity.findViewById(R.id.ad);
		assertEquals(1, slot.getChildCount());
		assertEquals(ad, slot.getChildAt(0));
		AdManager.attach(ad, activity, "key");
		assertEquals(1, slot.getChildCount());
	}
}
