/*
 * Plays the game under Robolectric. swipe sends touch events to the board, idle advances the main
 * looper's clock so posted moves run, and the board's state is read back through saveState, whose
 * "snake" array starts with the head's x and y. eatApple and runToEnd steer or wait move by move.
 * Preferences are written before start so the activity reads them on creation.
 */
package com.belvolio.games.snake.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvolio.games.snake.free.util.SnakeUtils;
import com.belvolio.games.snake.free.view.SnakeView;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private ActivityController<SnakeGameActivity> controller;
	private SnakeGameActivity activity;
	private SnakeView board;

	@Before
	public void noAdFill() {
		// fill is static, so each test starts from no fill whatever an earlier test set.
		AdView.fill = false;
	}

	static SharedPreferences prefs() {
		return SnakeUtils.prefs(RuntimeEnvironment.getApplication());
	}

	private void start() {
		controller = Robolectric.buildActivity(SnakeGameActivity.class).setup();
		activity = controller.get();
		board = activity.findViewById(R.id.snake);
	}

	private static void idle(final long millis) {
		// 150 ms is one move of the board.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String text() {
		return ((TextView) activity.findViewById(R.id.text)).getText().toString();
	}

	private static long logged(final String tag, final String part) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
	}

	/** A fling on the board toward north (0), east (1), south (2) or west (3), as touch events. */
	private void swipe(final int direction) {
		float x = board.getWidth() / 2f, y = board.getHeight() / 2f;
		float dx = new int[] { 0, 100, 0, -100 }[direction], dy = new int[] { -100, 0, 100, 0 }[direction];
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Three events 50 ms apart end 100 px from the centre, so they read as a fling in that
		// direction.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Swipes the snake onto the apple, a tile a move. */
	private void eatApple() {
		int score = board.saveState().getInt("score");
		// At most 100 moves; the assert below fails if no apple was eaten.
		for (int i = 0; i < 100 && board.saveState().getInt("score") == score; i++) {
			Bundle state = board.saveState();
			int[] head = state.getIntArray("snake"), apple = state.getIntArray("apple");
			int direction = state.getInt("direction");
			// Closes the x gap first, then y. A wanted reversal becomes a clockwise quarter turn,
			// because the board ignores reversals: heading east (1) toward an apple to the west,
			// want 3 becomes south (2).
			int want = head[0] != apple[0] ? (apple[0] > head[0] ? 1 : 3) : (apple[1] > head[1] ? 2 : 0);
			if ((want + 2) % 4 == direction) {
				want = (direction + 1) % 4;
			}
			if (want != direction) {
				swipe(want);
			}
			idle(150);
		}
		assertEquals(score + 1, board.saveState().getInt("score"));
	}

	/** Moves until the game is over; returns the number of moves. */
	private int runToEnd() {
		int moves = 0;
		while (moves < 100 && !text().startsWith("Game Over")) {
			idle(150);
			moves++;
		}
		return moves;
	}

	@Test
	public void playEatsEndsRestartsAndPauses() {
		prefs().edit().putString("snake.userName", "Ann").commit();
		start();
		eatApple();
		// Four tiles as eight ints: the three-tile start plus one.
		assertEquals(8, board.saveState().getIntArray("snake").length);
		assertEquals("Score: 1", text());
		// Sound is on by default, so the apple gave one beep.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

		// Score and snake must survive recreation through the saved state.
		controller.recreate();
		activity = controller.get();
		board = activity.findViewById(R.id.snake);
		assertEquals("Score: 1", text());
		assertEquals(8, board.saveState().getIntArray("snake").length);

		runToEnd();
		int score = board.saveState().getInt("score");
		// Pausing a lost game keeps it lost, so the Game Over text stays.
		controller.pause().resume();
		assertEquals("Game Over\nScore: " + score + "\nSwipe to play again", text());
		assertEquals(1, logged("Snake", "displayInterstitialAd"));
		HighScoresActivity scores = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		assertEquals("1. Ann  " + score, ((TextView) scores.findViewById(R.id.textHighScores)).getText());

		// A swipe after the loss starts a new game: score 0, three tiles.
		swipe(2);
		assertEquals(0, board.saveState().getInt("score"));
		assertEquals(6, board.saveState().getIntArray("snake").length);

		controller.pause();
		int[] snake = board.saveState().getIntArray("snake");
		idle(1000);
		assertArrayEquals(snake, board.saveState().getIntArray("snake"));
		swipe(2);
		idle(150);
		// Index 1 is the head's y, and one move south adds one.
		assertEquals(snake[1] + 1, board.saveState().getIntArray("snake")[1]);
	}

	@Test
	public void tileSizeSetsTheGridAndSoundOffIsSilent() {
		prefs().edit().putInt("snake.tileSize", 32).putString("snake.soundPref", "Off").commit();
		start();
		// The head starts at x 3 heading east, so with no swipe it hits the right wall on move
		// xTiles - 3: 15 tiles give 12 moves.
		assertEquals(board.getWidth() / 32 - 3, runToEnd());
		swipe(2);
		eatApple();
		// With sound Off, even the eaten apple gives no tone.
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
	}

	@Test
	public void bannerFallsBackToImageAndRetriesAfter45Seconds() {
		start();
		View adView = activity.findViewById(R.id.adView), image = activity.findViewById(R.id.bannerAd);
		assertEquals(View.GONE, adView.getVisibility());
		assertEquals(View.VISIBLE, image.getVisibility());
		AdView.fill = true;
		// The test expects no new banner load before 45 seconds and, at 45 seconds, a filled load
		// that replaces the image.
		idle(44000);
		assertEquals(View.GONE, adView.getVisibility());
		idle(1000);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(View.GONE, image.getVisibility());
	}

	@Test
	public void interstitialShowsLoadedAdAndLoadsNextOnClose() {
		AdView.fill = true;
		start();
		activity.displayInterstitialAd();
		shadowOf(Looper.getMainLooper()).idle();
		activity.displayInterstitialAd();
		assertEquals(1, logged("Snake", "prepareInterstitialAd"));
		// Later loads answer no fill; the test expects the next display to log
		// prepareInterstitialAd a second time.
		AdView.fill = false;
		shadowOf(Looper.getMainLooper()).idle();
		activity.displayInterstitialAd();
		assertEquals(2, logged("Snake", "prepareInterstitialAd"));
	}

	@Test
	public void launchIsLogged() {
		start();
		// The analytics stub writes events to the log, which lets the launch event be counted.
		assertEquals(1, logged("FirebaseAnalytics", "item_name=Launch"));
		assertEquals(1, logged("FirebaseAnalytics", "content_type=Game"));
	}
}
