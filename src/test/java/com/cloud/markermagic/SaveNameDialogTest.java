/*
 * Checks the file name the save dialog proposes, based on MarkerMagic.lastSavedId and the files in
 * the external Pictures folder.
 */
package com.cloud.markermagic;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SaveNameDialogTest extends AppTest {

	@Test
	public void suggestsTheFirstFreeNameFromTheLastSavedIdAndOnlyPngsBlockAName() throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		for (String name : new String[] { "MyPicture_3.png", "MyPicture_4.png", "MyPicture_5.jpg" }) {
			writePng(new File(pictures, name), 4, 4, Color.BLUE);
		}
		start();
		// Starting from id 3, names 3 and 4 are taken by .png files, while 5 exists only as a
		// .jpg, so MyPicture_5 is the expected proposal.
		MarkerMagic.lastSavedId = 3;
		click(R.id.button6);
		tapFileButton(2);
		EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.picnametext);
		assertEquals("MyPicture_5", name.getText().toString());
	}
}
