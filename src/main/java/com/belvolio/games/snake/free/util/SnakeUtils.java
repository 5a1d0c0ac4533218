/*
 * Static helpers: a debug log under the tag "Snake" and the single private preferences file that
 * the settings, scores and board all share.
 */
package com.belvolio.games.snake.free.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Small helpers shared by the game's classes.
 */
public final class SnakeUtils {

	private SnakeUtils() {
	}

	/** Writes the message to the Android log. */
	public static void log(final String message) {
		Log.d("Snake", message);
	}

	/** The preferences file that the settings write and the game reads. */
	public static SharedPreferences prefs(final Context context) {
		return context.getSharedPreferences("com.belvolio.games.snake.free", Context.MODE_PRIVATE);
	}
}
