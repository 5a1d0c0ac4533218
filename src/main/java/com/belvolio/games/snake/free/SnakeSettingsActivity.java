/*
 * Lets the player set a name, a tile size and a sound choice, and stores them in the shared
 * preferences file the launcher reads. onCreate fills the widgets from saved values and falls back
 * to default buttons when a saved id is missing or unknown. The save button reads the checked
 * buttons, writes each radio choice twice (the button id, to re-check it here later, and the value
 * taken from the button's label), logs a Firebase event and closes the screen.
 */
package com.belvolio.games.snake.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SnakeSettingsActivity extends Activity {

	EditText textUserName;

	private RadioGroup radioGroupSize;
	private RadioGroup radioGroupSound;
	private FirebaseAnalytics fbAnalytics;

	SharedPreferences prefs;

	/**
	 * Set on save from the checked size button's label, e.g. a label of "24" gives 24.
	 */
	int selectedSize = 0;
	int selectedSound = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snake_settings_activity);

		fbAnalytics = FirebaseAnalytics.getInstance(SnakeSettingsActivity.this);

		prefs = getSharedPreferences("com.belvolio.games.snake.free", MODE_PRIVATE);

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/goudysto.ttf");
		TextView textEnterName = findViewById(R.id.textEnterName);
		textEnterName.setTypeface(typeFace);

		textUserName = findViewById(R.id.textUserName);
		textUserName.setTypeface(typeFace);
		String userName = prefs.getString("snake.userName", "Guest");
		textUserName.setText(userName);

		TextView textTileSize = findViewById(R.id.textTileSize);
		textTileSize.setTypeface(typeFace);

		radioGroupSize = findViewById(R.id.radioTileSize);
		int radioSizeId = prefs.getInt("snake.tileSize.radioId", 0);
		radioGroupSize.check(radioSizeId);

		TextView textMusicFlag = findViewById(R.id.textMusicFlag);
		textMusicFlag.setTypeface(typeFace);

		radioGroupSound = findViewById(R.id.radioSoundPref);
		int radioSoundId = prefs.getInt("snake.soundPref.radioId", 0);
		radioGroupSound.check(radioSoundId);
		// With nothing saved, or an id that names no button here (saved by an earlier build),
		// defaults to size24 and soundOn.
		if (!(radioGroupSize.findViewById(radioSizeId) instanceof RadioButton)) {
			radioGroupSize.check(R.id.size24);
		}
		if (!(radioGroupSound.findViewById(radioSoundId) instanceof RadioButton)) {
			radioGroupSound.check(R.id.soundOn);
		}

		Button saveButton = findViewById(R.id.btnSave);
		saveButton.setTypeface(typeFace);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Preferences saved :)", Toast.LENGTH_LONG).show();

				// The fallback in onCreate leaves one button checked in each group, so this id
				// names a real button and the lookup below finds it.
				int selectedId_size = radioGroupSize.getCheckedRadioButtonId();

				RadioButton radioButton_size = findViewById(selectedId_size);

				String selectedSizeStr = radioButton_size.getText().toString();
				// The size labels must be plain digits; a label such as "Large" would make
				// parseInt throw and stop the save before anything is written.
				selectedSize = Integer.parseInt(selectedSizeStr);

				int selectedId_sound = radioGroupSound.getCheckedRadioButtonId();

				RadioButton radioButton_sound = findViewById(selectedId_sound);

				String selectedSoundStr = radioButton_sound.getText().toString();

				SharedPreferences.Editor editor = prefs.edit();

				editor.putString("snake.userName", textUserName.getText().toString());
				// Tile size
				editor.putInt("snake.tileSize.radioId", selectedId_size);
				// The button id only restores the selection on this screen; this number is the
				// size itself.
				editor.putInt("snake.tileSize", selectedSize);

				// Sound
				editor.putInt("snake.soundPref.radioId", selectedId_sound);
				// Sound is kept as the button's label text rather than as a boolean.
				editor.putString("snake.soundPref", selectedSoundStr);

				// apply updates the in-memory preferences at once and writes to disk in the
				// background, so the launcher sees the new name when it rebuilds.
				editor.apply();

				Bundle bundle = new Bundle();
				bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, textUserName.getText().toString());
				// Joins the size button id and the sound label with "|", e.g. an id followed by
				// "|On".
				bundle.putString(FirebaseAnalytics.Param.VALUE,
						selectedId_size + "|" + selectedSoundStr);
				bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Preference");
				fbAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				fbAnalytics.setAnalyticsCollectionEnabled(true);
				fbAnalytics.setMinimumSessionDuration(1000);
				fbAnalytics.setSessionTimeoutDuration(300000);

				// Closing returns to the launcher, whose onRestart rebuilds it with the saved
				// name.
				finish();
			}
		});
	}

	// Called when user clicks on a sound radio button
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		// Only prints the choice; nothing is stored until the save button is pressed.
		case R.id.soundOn:
			if (checked)
				System.out.println("Sound is ON");
			break;
		case R.id.soundOff:
			if (checked)
				System.out.println("Sound is OFF");
			break;
		}
	}

	private String getWelcomeMessage(String value) {
		return "Welcome " + value;
	}

}
