/*
 * Tests the File panel jobs end to end. These are opening a gallery picture with its preview,
 * loading the app's own picture directly, saving under a chosen name, sharing a fresh copy while
 * old copies are swept, the messaging choice dialog, wallpaper, the other-apps prompt, and keeping
 * colour and size across a restart. Each job opens the panel with button6 (state 6) and taps one
 * of its buttons. Replies from other apps are fed in between pause and resume, and files are
 * checked on the test's external storage.
 */
package com.cloud.markermagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FileJobsTest extends AppTest {

	/**
	 * Opens the panel, taps Open and returns the PICK intent so the test can answer it.
	 */
	private Intent pickFromGallery() {
		click(R.id.button6);
		assertEquals(6, view.state);
		tapFileButton(1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		return pick;
	}

	/**
	 * The reply always carries an intent, with the given Uri as data even when it is null.
	 */
	private void galleryAnswers(Intent pick, int result, Uri picked) {
		controller.pause();
		shadowOf(activity).receiveResult(pick, result, new Intent().setData(picked));
		controller.resume();
	}

	@Test
	public void openedPictureIsPreviewedAndOkPutsItOnTheBoard() throws Exception {
		start();
		// An 80×100 yellow picture in the app's cache folder.
		File picture = new File(activity.getCacheDir(), "pick.png");
		writePng(picture, 80, 100, Color.YELLOW);
		// A cancelled pick must not enter preview state 5.
		galleryAnswers(pickFromGallery(), Activity.RESULT_CANCELED, null);
		assertFalse(view.state == 5);

		galleryAnswers(pickFromGallery(), Activity.RESULT_OK, Uri.fromFile(picture));
		assertEquals(5, view.state);
		View previewButtons = activity.findViewById(R.id.orientationbuttons);
		assertEquals(View.VISIBLE, previewButtons.getVisibility());
		// Flip sets the static landscape flag. Cancel hides the preview buttons and leaves the
		// background black.
		click(R.id.orientationflipbutton);
		assertTrue(MarkerMagic.landscape);
		click(R.id.orientationcancelbutton);
		assertEquals(View.GONE, previewButtons.getVisibility());
		assertEquals(Color.BLACK, background(160, 235));

		galleryAnswers(pickFromGallery(), Activity.RESULT_OK, Uri.fromFile(picture));
		// Ok returns to state 2 with the picture on the board. (160,235) turns yellow while
		// (100,235) stays black, so the 80 px wide picture covers only the middle.
		click(R.id.orientationokbutton);
		assertEquals(2, view.state);
		assertEquals(Color.YELLOW, background(160, 235));
		assertEquals(Color.BLACK, background(100, 235));

		// a picture gone before Flip leaves an empty preview, and Ok keeps the board
		galleryAnswers(pickFromGallery(), Activity.RESULT_OK, Uri.fromFile(picture));
		picture.delete();
		// Two flips restore the first orientation, so only the missing file differs from the
		// earlier Ok.
		click(R.id.orientationflipbutton);
		click(R.id.orientationflipbutton);
		click(R.id.orientationokbutton);
		assertEquals(2, view.state);
		assertEquals(Color.YELLOW, background(160, 235));
	}

	/** The gallery's answer for one of this app's own pictures. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is used. openFile serves it read only.
		 */
		static File file;

		@Override public boolean onCreate() { return true; }
		/**
		 * Every query returns one row with description MagicMarkerImage and name Own.png.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DESCRIPTION,
					MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE });
			cursor.addRow(new Object[] { "MagicMarkerImage", "Own.png", "image/png" });
			return cursor;
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		/**
		 * Writes are never needed here, so they do nothing.
		 */
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void ownPictureGoesFullSizeStraightOntoTheBoard() throws Exception {
		start();
		Gallery.file = new File(activity.getCacheDir(), "own.png");
		writePng(Gallery.file, 320, 470, Color.GREEN);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// The description row makes the app treat the picture as its own. There is no preview, the
		// state becomes 2, the corner turns green and the name loses .png.
		galleryAnswers(pickFromGallery(), Activity.RESULT_OK, Uri.parse("content://gallery/images/1"));
		assertEquals(2, view.state);
		assertEquals(Color.GREEN, background(5, 5));
		assertEquals("Own", MarkerMagic.currentName);
	}

	@Test
	public void saveWritesTheNamedPngAndATakenNameKeepsTheDialog() throws Exception {
		// MyPicture_1.png already exists, so the suggested name is MyPicture_2. Typing the taken
		// name shows a toast and keeps the dialog open.
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		writePng(new File(pictures, "MyPicture_1.png"), 4, 4, Color.BLUE);
		start();
		stroke(50, 150, 250, 150);
		click(R.id.button6);
		tapFileButton(2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.picnametext);
		assertEquals("MyPicture_2", name.getText().toString());
		name.setText("MyPicture_1");
		dialog.findViewById(R.id.buttonOK).performClick();
		assertEquals("There is already a file with this name", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		name.setText("Sunset");
		dialog.findViewById(R.id.buttonOK).performClick();
		assertFalse(dialog.isShowing());
		File saved = new File(pictures, "Sunset.png");
		// No open descriptor of the process points at Sunset.png, so the save closed its stream.
		for (File handle : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(saved.getCanonicalFile(), handle.getCanonicalFile());
		}
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		// The saved PNG holds the red glow 6 px below the stroke.
		assertTrue(Color.red(png.getPixel(150, 156)) > 100);
		assertEquals("Imaged saved to album", ShadowToast.getTextOfLatestToast());

		// the board is left in mode 2; the toolbar still answers there
		assertEquals(2, view.state);
		// Undo still works after a save.
		click(R.id.button4);
		assertEquals(0, Color.alpha(overlay(150, 156)));

		click(R.id.button6);
		tapFileButton(2);
		dialog = ShadowDialog.getLatestDialog();
		// Cancel writes nothing, so Pictures keeps only its two files.
		dialog.findViewById(R.id.buttonCancel).performClick();
		assertEquals(2, pictures.list().length);
	}

	@Test
	public void shareSendsAFreshCopyAndSweepsOldOnes() throws Exception {
		// Shared copies sit in numbered folders under the app's external files folder.
		File sent = new File(Environment.getExternalStorageDirectory(), "Android/data/com.cloud.markermagic/files/sent");
		// 15 × 24 × 3600 × 1000 = 1,296,000,000 ms ago. Folder 1000 gets that age, while 2000
		// keeps the current time. The .nomedia file is also old but must survive the sweep.
		long old = System.currentTimeMillis() - 15L * 24 * 3600 * 1000;
		File stale = new File(sent, "1000");
		writePng(new File(stale, "MagicMarkerImage.png"), 4, 4, Color.BLUE);
		stale.setLastModified(old);
		File recent = new File(sent, "2000");
		recent.mkdirs();
		File nomedia = new File(sent, ".nomedia");
		nomedia.createNewFile();
		nomedia.setLastModified(old);
		start();
		stroke(50, 150, 250, 150);
		click(R.id.button6);
		tapFileButton(3);
		idle();
		Intent send = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(sent, copy.getParentFile().getParentFile());
		assertTrue(Color.red(BitmapFactory.decodeFile(copy.getPath()).getPixel(150, 156)) > 100);
		assertFalse(stale.exists());
		assertTrue(recent.exists());
		assertTrue(nomedia.exists());
	}

	@Test
	public void shareAsksWhenAMessagingAppAnswersAndRemembersTheChoice() throws Exception {
		// A fake app answers SEND_MSG for image/png, which makes the share show the option dialog.
		ComponentName messenger = new ComponentName("org.example.messenger", "org.example.messenger.Send");
		IntentFilter filter = new IntentFilter("android.intent.action.SEND_MSG");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/png");
		start();
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(messenger);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(messenger, filter);
		click(R.id.button6);
		tapFileButton(3);
		idle();
		Dialog options = ShadowDialog.getLatestDialog();
		((CheckBox) options.findViewById(R.id.mmscheckbox)).setChecked(true);
		options.findViewById(R.id.buttonchoice1).performClick();
		assertEquals("android.intent.action.SEND_MSG", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		assertEquals(1, MarkerMagic.mmsChoice);

		click(R.id.button6);
		// The remembered choice skips the dialog, since the latest dialog is still the old one,
		// and goes straight to SEND_MSG.
		tapFileButton(3);
		idle();
		assertEquals(options, ShadowDialog.getLatestDialog());
		assertEquals("android.intent.action.SEND_MSG", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void wallpaperPromptSetsTheBoardOnOkOnly() {
		start();
		stroke(50, 150, 250, 150);
		click(R.id.button6);
		tapFileButton(5);
		// The negative button leaves no system wallpaper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
		assertEquals(null, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
		click(R.id.button6);
		// This tap is 265 px above the bottom, 12 px lower than tapFileButton's 277 for button 5.
		tap(290, view.getHeight() - 40 - 5 * 51 + 30); // the lower part of the button
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("New wallpaper set", ShadowToast.getTextOfLatestToast());
		// the app recycles its copy once it is handed over
		assertTrue(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).isRecycled());
	}

	@Test
	public void otherAppsDialogOpensTheMarketPage() {
		start();
		click(R.id.button6);
		tapFileButton(4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button starts a VIEW intent that carries data.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertNotNull(market.getData());
	}

	@Test
	public void drawingColourAndSizeComeBackAtTheNextStart() {
		start();
		click(R.id.button1);
		tap(120, 50); // green
		click(R.id.button2);
		click(R.id.bbutton5);
		stroke(50, 150, 250, 150);
		// After destroy and a new start, the last stroke is found in the background, and green
		// with radius 4 from bbutton5 comes back.
		controller.pause().stop().destroy();
		start();
		assertTrue(Color.green(background(150, 156)) > 100);
		assertEquals(0xff00ff00, view.getBoard().getBrush().getColor());
		assertEquals(4, view.getBoard().getBrush().getRadius());
	}
}
