/*
 * Checks the launcher screen: its greeting, the screen each button starts, and that a name saved
 * while it is stopped shows after a restart.
 */
package com.belvolio.games.snake.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private static String welcome(final SnakeLauncherActivity activity) {
		return ((TextView) activity.findViewById(R.id.textWelcomeName)).getText().toString();
	}

	@Test
	public void greetsGuestAndOpensEachScreen() {
		SnakeLauncherActivity activity = Robolectric.buildActivity(SnakeLauncherActivity.class).setup().get();
		// Guest is shown when no name is saved.
		assertEquals("Welcome\nGuest", welcome(activity));
		int[] buttons = { R.id.btnStart, R.id.btnSettings, R.id.btnHighScores };
		Class<?>[] screens = { SnakeGameActivity.class, SnakeSettingsActivity.class, HighScoresActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// Robolectric records started activities instead of running them, so the next started
			// intent names the screen each button opens.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void restartShowsTheNameSavedMeanwhile() {
		ActivityController<SnakeLauncherActivity> controller = Robolectric.buildActivity(SnakeLauncherActivity.class).setup();
		GameTest.prefs().edit().putString("snake.userName", "Ann").commit();
		// On restart the launcher is expected to finish and start itself again; building that
		// intent anew shows the saved name.
		controller.stop().restart();
		assertTrue(controller.get().isFinishing());
		Intent again = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("Welcome\nAnn", welcome(Robolectric.buildActivity(SnakeLauncherActivity.class, again).setup().get()));
	}
}
