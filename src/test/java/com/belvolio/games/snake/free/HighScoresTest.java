/*
 * Builds HighScoresActivity against the preferences each test starts with and checks its text when
 * empty and after eleven scores.
 */
package com.belvolio.games.snake.free;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

	private static String shown() {
		HighScoresActivity activity = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		return ((TextView) activity.findViewById(R.id.textHighScores)).getText().toString();
	}

	@Test
	public void saysSoWhenThereAreNone() {
		assertEquals("No high scores yet", shown());
	}

	@Test
	public void listsTheTenBestHighestFirst() {
		// Eleven scores 0 to 10 in mixed order: 0 falls out of the ten kept, and the fifth line is
		// 6.
		for (int score : new int[] { 3, 7, 0, 10, 5, 1, 9, 2, 8, 6, 4 }) {
			HighScoresActivity.addScore(RuntimeEnvironment.getApplication(), "P" + score, score);
		}
		String[] lines = shown().split("\n");
		assertEquals(10, lines.length);
		assertEquals("1. P10  10", lines[0]);
		assertEquals("5. P6  6", lines[4]);
		assertEquals("10. P1  1", lines[9]);
	}
}
