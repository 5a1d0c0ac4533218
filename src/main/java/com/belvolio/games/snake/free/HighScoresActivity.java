/*
 * Keeps at most ten results in the shared preferences file as one newline-joined string of "score
 * name" entries, highest first, and shows them as a numbered list. addScore loads that list,
 * inserts the new entry in order, trims it to ten and writes it back. onCreate reads the same
 * string and prints each entry as rank, name, two spaces and score.
 */
package com.belvolio.games.snake.free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvolio.games.snake.free.util.SnakeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the ten best scores, highest first, each with the name it was played under.
 */
public class HighScoresActivity extends Activity {

	private static final String SCORES_KEY = "snake.highScores";
	private static final int KEPT = 10;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.high_scores_activity);

		TextView textHighScores = findViewById(R.id.textHighScores);
		textHighScores.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/goudysto.ttf"));

		List<String> scores = loadScores(SnakeUtils.prefs(this));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < scores.size(); i++) {
			// The limit of 2 keeps a name with spaces whole: "7 Ann Lee" gives "7" and "Ann Lee".
			String[] entry = scores.get(i).split(" ", 2);
			text.append(i + 1).append(". ").append(entry[1]).append("  ").append(entry[0]).append('\n');
		}
		textHighScores.setText(scores.isEmpty() ? "No high scores yet" : text.toString().trim());
	}

	/** Records a finished game's score under the player's name, keeping the ten best. */
	public static void addScore(final Context context, final String name, final int score) {
		SharedPreferences prefs = SnakeUtils.prefs(context);
		List<String> scores = loadScores(prefs);
		int i = 0;
		// Stops at the first lower score, so a tie goes below older equal scores: adding 5 to 7,
		// 5, 3 gives 7, 5, new 5, 3.
		while (i < scores.size() && Integer.parseInt(scores.get(i).split(" ", 2)[0]) >= score) {
			i++;
		}
		scores.add(i, score + " " + name);
		List<String> kept = scores.subList(0, Math.min(KEPT, scores.size()));
		prefs.edit().putString(SCORES_KEY, TextUtils.join("\n", kept)).apply();
	}

	/** Each entry is "score name", highest first. */
	private static List<String> loadScores(final SharedPreferences prefs) {
		String saved = prefs.getString(SCORES_KEY, "");
		// An empty string would split into one empty entry, hence the check; the copy is growable
		// because addScore inserts into it.
		return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(saved.split("\n")));
	}
}
