package com.belvolio.games.snake.free.util;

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
}
