/*
 * Checks how ImageHelper.scaleToFit shrinks a bitmap to the screen sides held in static
 * MarkerMagic fields, and how it centres the result through MarkerMagic.scrollX and scrollY. Each
 * of those scroll values is minus half the space left over on its axis. The @Before method resets
 * the sides before every test, because scaleToFit reads them.
 */
package com.cloud.markermagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest {

	/**
	 * Portrait, so width is bounded by the short side 320 and height by the long side 470.
	 */
	@Before
	public void screen() {
		MarkerMagic.shortSide = 320;
		MarkerMagic.longSide = 470;
		MarkerMagic.landscape = false;
	}

	private static Bitmap fit(int width, int height) {
		return ImageHelper.scaleToFit(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	private static void assertFit(Bitmap bitmap, int width, int height, int scrollX, int scrollY) {
		assertEquals(width, bitmap.getWidth());
		assertEquals(height, bitmap.getHeight());
		assertEquals(scrollX, MarkerMagic.scrollX);
		assertEquals(scrollY, MarkerMagic.scrollY);
	}

	@Test
	public void scalesDownToTheScreensSidesAndCentres() {
		assertFit(fit(640, 940), 320, 470, 0, 0);
		// 1000x470 shrinks to 320x150, and scrollY is -(470-150)/2 = -160.
		assertFit(fit(1000, 470), 320, 150, 0, -160);
		assertFit(fit(160, 940), 80, 470, -120, 0);
	}

	@Test
	public void neverEnlargesAndKeepsASmallInputUsable() {
		// as decoded from a file: immutable, so createScaledBitmap hands it back at its own size
		Bitmap small = Bitmap.createBitmap(new int[100 * 60], 100, 60, Bitmap.Config.ARGB_8888);
		Bitmap fitted = ImageHelper.scaleToFit(small);
		assertSame(small, fitted);
		assertFalse(small.isRecycled());
		// The unscaled 100x60 bitmap is centred with -(320-100)/2 = -110 and -(470-60)/2 = -205.
		assertFit(fitted, 100, 60, -110, -205);
		Bitmap large = Bitmap.createBitmap(640, 940, Bitmap.Config.ARGB_8888);
		ImageHelper.scaleToFit(large);
		assertTrue(large.isRecycled());
	}

	@Test
	public void landscapeSwapsTheSides() {
		MarkerMagic.landscape = true;
		assertFit(fit(940, 640), 470, 320, 0, 0);
		// In landscape, width is bounded by 470, and -(470-235)/2 truncates to -117.
		assertFit(fit(235, 320), 235, 320, -117, 0);
	}
}
