/*
 * Shows the home screen: a welcome line with the saved player name and three buttons that open the
 * game, settings and high-score screens. The name comes from the same shared preferences file and
 * key that SnakeSettingsActivity writes, and one asset font is set on every text view and button.
 * When the user comes back to this screen, onRestart finishes it and starts it again, so onCreate
 * runs once more and picks up a changed name.
 */
package com.belvolio.games.snake.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class SnakeLauncherActivity extends Activity {

	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.snake_launcher_activity);

		// With no name saved yet, the key is missing and the default "Guest" is shown.
		SharedPreferences prefs = getSharedPreferences("com.belvolio.games.snake.free", Context.MODE_PRIVATE);
		String value = prefs.getString("snake.userName", "Guest");
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/goudysto.ttf");

		TextView textWelcomeName = findViewById(R.id.textWelcomeName);
		textWelcomeName.setTypeface(typeFace);
		textWelcomeName.setText(getWelcomeMessage(value));

		Button startButton = findViewById(R.id.btnStart);
		startButton.setTypeface(typeFace); // Custom fonts.
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				startActivity(new Intent(SnakeLauncherActivity.this, SnakeGameActivity.class));
			}
		});

		Button settingsButton = findViewById(R.id.btnSettings);
		settingsButton.setTypeface(typeFace); // Custom fonts.
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				startActivity(new Intent(SnakeLauncherActivity.this, SnakeSettingsActivity.class));
			}
		});

		Button highScoresButton = findViewById(R.id.btnHighScores);
		highScoresButton.setTypeface(typeFace); // Custom fonts.
		highScoresButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				startActivity(new Intent(SnakeLauncherActivity.this, HighScoresActivity.class));
			}
		});
	}

	/**
	 * Puts the name on its own line, e.g. "Ann" gives "Welcome\nAnn".
	 */
	private String getWelcomeMessage(final String value) {
		return "Welcome\n" + value;
	}

	public void makeToast(final String displayText) {
		Toast.makeText(getApplicationContext(), displayText, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Restarting through the same intent reruns onCreate, which is the only place the name is
	 * read; without it a name saved in settings would not show until the app is opened again.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		finish();
		startActivity(getIntent());
	}
}
