/*
 * Drives the settings screen. It checks the defaults it shows, the values and radio ids Save
 * writes to the shared preferences, the analytics event it logs, and what it checks when opened
 * again.
 */
package com.belvolio.games.snake.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static SnakeSettingsActivity open() {
		return Robolectric.buildActivity(SnakeSettingsActivity.class).setup().get();
	}

	private static int checked(final SnakeSettingsActivity activity, final int group) {
		return ((RadioGroup) activity.findViewById(group)).getCheckedRadioButtonId();
	}

	@Test
	public void savesChoicesLogsThemAndChecksThemAgain() {
		SnakeSettingsActivity activity = open();
		EditText name = activity.findViewById(R.id.textUserName);
		assertEquals("Guest", name.getText().toString());
		assertEquals(R.id.size24, checked(activity, R.id.radioTileSize));
		assertEquals(R.id.soundOn, checked(activity, R.id.radioSoundPref));

		// Tapping Sound Off prints to standard output, so the stream is captured for the click and
		// put back in finally even if the click throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			activity.findViewById(R.id.soundOff).performClick();
		} finally {
			System.setOut(out);
		}
		assertEquals("Sound is OFF", printed.toString().trim());

		name.setText("Ann");
		activity.findViewById(R.id.size32).performClick();
		activity.findViewById(R.id.btnSave).performClick();
		SharedPreferences prefs = GameTest.prefs();
		assertEquals("Ann", prefs.getString("snake.userName", null));
		assertEquals(32, prefs.getInt("snake.tileSize", 0));
		// The checked button's id is saved beside each value, so that button can be checked when
		// the screen opens again.
		assertEquals(R.id.size32, prefs.getInt("snake.tileSize.radioId", 0));
		assertEquals("Off", prefs.getString("snake.soundPref", null));
		assertEquals(R.id.soundOff, prefs.getInt("snake.soundPref.radioId", 0));
		// The analytics stub logs events as text, so the event is found by its name and
		// parameters.
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
				.anyMatch(l -> l.msg.startsWith("select_content") && l.msg.contains("item_name=Ann")
						&& l.msg.contains("content_type=Preference")));
		// Save also closes the screen.
		assertTrue(activity.isFinishing());

		// A fresh screen must show the saved name and check the saved buttons.
		activity = open();
		assertEquals("Ann", ((EditText) activity.findViewById(R.id.textUserName)).getText().toString());
		assertEquals(R.id.size32, checked(activity, R.id.radioTileSize));
		assertEquals(R.id.soundOff, checked(activity, R.id.radioSoundPref));
	}

	@Test
	public void idsSavedByAnEarlierBuildFallBackToTheDefaults() {
		// A saved id that matches no button in the layout must leave the default buttons checked,
		// and Save then writes 24 and On.
		int earlierBuildId = 0x7f040099;
		GameTest.prefs().edit().putInt("snake.tileSize.radioId", earlierBuildId)
				.putInt("snake.soundPref.radioId", earlierBuildId).commit();
		SnakeSettingsActivity activity = open();
		assertEquals(R.id.size24, checked(activity, R.id.radioTileSize));
		assertEquals(R.id.soundOn, checked(activity, R.id.radioSoundPref));
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals(24, GameTest.prefs().getInt("snake.tileSize", 0));
		assertEquals("On", GameTest.prefs().getString("snake.soundPref", null));
	}
}
