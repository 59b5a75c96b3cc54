/*
 * Shared base for the app tests. Before each test, storage is mounted, AsyncTask work runs inline,
 * and MarkerMagic's static fields are reset. The test then drives the real activity through
 * clicks, touch events and looper idling. Pixel helpers read the board's overlay and background
 * bitmaps. installAddon fakes the add-on with a resolvable package entry and theme PNGs on
 * external storage, and it can leave one file out.
 */
package com.cloud.markermagic;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as its host does, with storage mounted, and drives it as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String ADDON = "com.off5l.magicmarker.christmas";
	/**
	 * Path under external storage where the add-on's theme files are written.
	 */
	static final String THEME = "/Android/data/" + ADDON + "/files/themes/xmas";

	protected ActivityController<MarkerMagic> controller;
	protected MarkerMagic activity;
	protected MyView view;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs AsyncTask work on the calling thread, so its results are ready when a click
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These are static and outlive one activity, so each test resets them and starts from the
		// same values.
		MarkerMagic.landscape = false;
		MarkerMagic.fullSize = false;
		MarkerMagic.scrollX = 0;
		MarkerMagic.scrollY = 0;
		MarkerMagic.currentUri = null;
		MarkerMagic.lastSavedId = 1;
	}

	protected MarkerMagic start() {
		// setup() creates, starts, resumes and shows the activity.
		controller = Robolectric.buildActivity(MarkerMagic.class).setup();
		activity = controller.get();
		view = activity.canvas;
		return activity;
	}

	/**
	 * Posted work, such as dialog clicks, only runs once the paused main looper is idled.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The event is sent straight to the view, with equal down and event times and no meta
		// state.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger stroke in 2 px steps along a straight line. */
	protected void stroke(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// The number of steps is half the longer axis distance. For example, (50,200) to (150,200)
		// gives 50 moves of 2 px, and the last move lands on the end point. A move under 2 px
		// gives 0 steps, so the loop is skipped.
		int steps = (int) (Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 2);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	protected int overlay(int x, int y) {
		return view.getBoard().overlayBitmap.getPixel(x, y);
	}

	protected int background(int x, int y) {
		return view.getBoard().backgroundBitmap.getPixel(x, y);
	}

	/** Taps button n (1 open, 2 save, 3 share, 4 other apps, 5 wallpaper) of the File panel. */
	protected void tapFileButton(int n) {
		// Taps x 290 at 40 + 51n − 18 px above the bottom. For n = 5 that is 277 px above it.
		tap(290, view.getHeight() - 40 - n * 51 + 18);
		idle();
	}

	static void writePng(File file, int width, int height, int color) throws IOException {
		// Creates missing folders first. The stream is closed by try-with-resources even if
		// compressing fails.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The add-on app, resolvable, with its theme files (all of them, or all but one). */
	static void installAddon(boolean complete) throws IOException {
		// Registers the add-on activity with a MAIN filter, so package queries find it.
		ComponentName addon = new ComponentName(ADDON, ADDON + ".MagicMarkerChristmasTheme");
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(
				org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(addon);
		pm.addIntentFilterForActivity(addon, new IntentFilter("android.intent.action.MAIN"));
		File dir = new File(Environment.getExternalStorageDirectory(), THEME);
		dir.mkdirs();
		new File(dir, ".nomedia").createNewFile();
		// Each background and border gets a full PNG and a _thmb thumbnail, all blue.
		String[] withThumbnail = { "background_1", "background_2", "background_3", "background_4",
				"background_5", "background_7", "background_9", "border_1", "border_2", "border_3" };
		for (String name : withThumbnail) {
			writePng(new File(dir, name + ".png"), 16, 16, Color.BLUE);
			writePng(new File(dir, name + "_thmb.png"), 16, 16, Color.BLUE);
		}
		for (int i = 0; i <= 5; i++) {
			writePng(new File(dir, "whitebrush_" + i + ".png"), 16, 16, Color.BLUE);
		}
		writePng(new File(dir, "background_0_thmb.png"), 16, 16, Color.BLACK);
		// extra_brush_i is a 4×4 tile of green 20·i, so brush 1 is rgb(0,20,0), the colour the
		// stamp tests look for.
		for (int i = 1; i <= 12; i++) {
			writePng(new File(dir, "extra_brush_" + i + ".png"), 4, 4, Color.rgb(0, 20 * i, 0));
		}
		// Only border_3.png is removed, which the tests use to make startup ask for the installer.
		if (!complete) {
			new File(dir, "border_3.png").delete();
		}
	}
}
