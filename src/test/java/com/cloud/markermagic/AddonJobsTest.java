/*
 * Robolectric tests for the add-on edition. They cover switching editions from the theme button
 * and the menu, the installer request and its result, the brushes dialog's sizes, stamps and
 * borders, and the new-image dialog. Each test puts the fake add-on in place through installAddon
 * before start(). The activity reacts to it while starting, as the installer request found right
 * after start() shows.
 */
package com.cloud.markermagic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AddonJobsTest extends AppTest {

	/**
	 * Stores using_edition 1 in MyPreferences before start(), so the activity comes up in edition
	 * 1 with the complete theme files present.
	 */
	private void startInChristmasEdition() throws Exception {
		installAddon(true);
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0).edit()
				.putInt("using_edition", 1).commit();
		start();
		assertEquals(1, MarkerMagic.edition);
	}

	/**
	 * button2 opens the brushes dialog. The id is clicked in the newest dialog, and the main
	 * looper is drained so the choice takes effect.
	 */
	private void pickInBrushesDialog(int id) {
		click(R.id.button2);
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/**
	 * The list holds Classic first, then the add-on edition, so item 0 means edition 0 and item 1
	 * means edition 1.
	 */
	private void pickTheme(int item) {
		AlertDialog themes = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "Classic", "MagicMarker Christmas Edition" }, shadowOf(themes).getItems());
		shadowOf(themes).clickOnItem(item);
		idle();
	}

	@Test
	public void themeButtonAndMenuSwitchEditionsAndUndoStaysSafe() throws Exception {
		installAddon(true);
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button7).getVisibility());
		click(R.id.button7);
		pickTheme(1);
		assertEquals(1, MarkerMagic.edition);
		pickInBrushesDialog(R.id.extrabrush_1);
		stroke(50, 200, 150, 200);
		// Menu item 1 reopens the theme list, so the edition can be switched back to 0 after a
		// stamp stroke.
		assertTrue(shadowOf(activity).clickMenuItem(1));
		pickTheme(0);
		assertEquals(0, MarkerMagic.edition);
		// the stamps were baked into the background; undo has nothing left that needs stamp brushes
		click(R.id.button4);
		// After undo and redo, the stamp colour green 20 (from extra_brush_1) is back in the
		// background, and the brush is slot 0.
		click(R.id.button3);
		assertEquals(Color.rgb(0, 20, 0), background(50, 200));
		assertEquals(0, view.getBoard().getBrush().getSlot());
	}

	/**
	 * The next activity started for result must be the add-on with request code 4. It is returned
	 * so the test can reply to it.
	 */
	private IntentForResult installerRequest() {
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(4, request.requestCode);
		assertEquals(ADDON, request.intent.getComponent().getPackageName());
		return request;
	}

	/**
	 * The reply is delivered between pause and resume, as happens when an activity comes back from
	 * another.
	 */
	private void installerAnswers(IntentForResult request, int result, Intent data) {
		controller.pause();
		shadowOf(activity).receiveResult(request.intent, result, data);
		controller.resume();
	}

	@Test
	public void missingFilesStartTheInstallerWhoseResultSwitchesTheEdition() throws Exception {
		installAddon(false);
		start();
		assertEquals(0, MarkerMagic.edition);
		// An OK result with extra Edition 1 switches the edition and shows a success dialog.
		installerAnswers(installerRequest(), Activity.RESULT_OK, new Intent().putExtra("Edition", 1));
		assertEquals(1, MarkerMagic.edition);
		assertEquals("Installation succesful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void checkForAddonsOffersToActivateAMissingEdition() throws Exception {
		installAddon(false);
		start();
		// A cancelled install leaves edition 0. Menu item 2 then offers the add-on check, and its
		// positive button starts the installer again.
		installerAnswers(installerRequest(), Activity.RESULT_CANCELED, null);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertEquals("Check for add-ons", menu.findItem(2).getTitle());
		assertTrue(shadowOf(activity).clickMenuItem(2));
		AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add-on found", shadowOf(found).getTitle());
		found.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		installerRequest();
	}

	@Test
	public void brushesDialogSetsSizesStampsAndBorders() throws Exception {
		startInChristmasEdition();
		pickInBrushesDialog(R.id.normalbrush_3);
		// normalbrush_3 gives radius 2.
		assertEquals(2, view.getBoard().getBrush().getRadius());

		// stamps go down spaced along the stroke
		pickInBrushesDialog(R.id.extrabrush_1);
		stroke(50, 200, 150, 200);
		// extra_brush_1 paints green 20. Of the 120 columns from x 40 to 159 on the stroke line,
		// 41 to 69 must carry it, so the stamps are spaced, not solid.
		int stamped = 0;
		for (int x = 40; x < 160; x++) {
			if (overlay(x, 200) == Color.rgb(0, 20, 0)) stamped++;
		}
		assertTrue("stamped " + stamped, stamped > 40 && stamped < 70);

		pickInBrushesDialog(R.id.border_1);
		// border_1.png is all blue, so the corner pixel turns blue. Undo clears it but keeps the
		// stamps.
		assertEquals(Color.BLUE, overlay(5, 5));
		click(R.id.button4);
		assertEquals(0, Color.alpha(overlay(5, 5)));
		assertEquals(Color.rgb(0, 20, 0), overlay(50, 200));
		// a stamp brush chosen after the undo stays chosen when the border is redone
		pickInBrushesDialog(R.id.extrabrush_2);
		// Redo restores the border while slot 3 from extrabrush_2 stays chosen.
		click(R.id.button3);
		assertEquals(Color.BLUE, overlay(5, 5));
		assertEquals(3, view.getBoard().getBrush().getSlot());
	}

	@Test
	public void newOpensTheBackgroundDialogAndLoadsTheBackground() throws Exception {
		startInChristmasEdition();
		// button5 opens the background dialog. buttonimg2 loads an all-blue background and leaves
		// state 9.
		click(R.id.button5);
		Dialog backgrounds = ShadowDialog.getLatestDialog();
		backgrounds.findViewById(R.id.buttonimg2).performClick();
		idle();
		assertEquals(Color.BLUE, background(100, 100));
		assertEquals(9, view.state);
	}
}
