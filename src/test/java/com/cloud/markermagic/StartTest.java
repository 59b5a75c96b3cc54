/*
 * Builds MarkerMagic under Robolectric, once with external storage mounted and once with it
 * removed. It checks either the opening screen or that the activity refuses to start.
 */
package com.cloud.markermagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void opensTheMainScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() runs the full create, start and resume sequence. After it, the canvas must be in
		// state 9, with button1 to button6 visible and button7 gone.
		MarkerMagic activity = Robolectric.buildActivity(MarkerMagic.class).setup().get();
		assertEquals(9, activity.canvas.state);
		for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.button7).getVisibility());
	}

	@Test
	public void withoutStorageItSaysSoAndFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Only create() runs, so the toast and the finishing flag must both come from the create
		// step itself.
		ActivityController<MarkerMagic> controller = Robolectric.buildActivity(MarkerMagic.class).create();
		assertEquals("SD-card not available. Please check and restart", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		// Destroys the half-started activity so that it ends with the test.
		controller.destroy();
	}
}
