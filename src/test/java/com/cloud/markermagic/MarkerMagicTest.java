/*
 * Starts MarkerMagic through AppTest helpers and checks what it records in the MyPreferences
 * shared preferences.
 */
package com.cloud.markermagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MarkerMagicTest extends AppTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0);
	}

	@Test
	public void versionsAreRecordedAtTheFirstStartAndOnlyRaisedLater() {
		start();
		assertEquals(12, prefs().getInt("startedWithVersionString", -1));
		assertEquals(12, prefs().getInt("currentVersionString", -1));
		assertFalse(prefs().getBoolean("MustShowVersionScreen", true));
		// Removes the first-start key and sets the current value to 20. The next start must then
		// fill the missing key with 9 and keep 20 rather than writing 12 over it.
		prefs().edit().remove("startedWithVersionString").putInt("currentVersionString", 20).commit();
		controller.pause().stop().destroy();
		start();
		assertEquals(9, prefs().getInt("startedWithVersionString", -1));
		assertEquals(20, prefs().getInt("currentVersionString", -1));
	}

	@Test
	public void aStoredEditionWhoseFilesAreMissingFallsBackToClassic() throws Exception {
		installAddon(false);
		// Edition 1 is stored under installAddon(false), and the start must reset the edition to 0
		// and hide button7.
		prefs().edit().putInt("using_edition", 1).commit();
		start();
		assertEquals(0, MarkerMagic.edition);
		assertEquals(View.GONE, activity.findViewById(R.id.button7).getVisibility());
	}
}
