/*
 * Runs the game on the main thread. init reads the tile size and sound choice and lays out a
 * three-tile snake, each swipe goes to turn, which starts the move loop, and update moves one
 * tile, redraws and posts itself again. The grid is the view's pixel size divided by the tile
 * size, so nothing moves before layout. A collision ends the game and saves the score, and
 * saveState and restoreState carry a game through activity recreation.
 */
package com.belvolio.games.snake.free.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belvolio.games.snake.free.HighScoresActivity;
import com.belvolio.games.snake.free.R;
import com.belvolio.games.snake.free.SnakeGameActivity;
import com.belvolio.games.snake.free.util.SnakeUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * The snake board: a grid of tiles that fills the view, a snake that moves by itself and turns on
 * swipes, and an apple that makes it grow.
 */
public class SnakeView extends View {

	/** Modes that SnakeGameActivity sets; a lost game is LOSE. */
	public static final int PAUSE = 0;
	public static final int RUNNING = 1;
	public static final int LOSE = 2;

	/**
	 * Directions index DX and DY, and opposites differ by 2, which turn relies on; NORTH is -1 on
	 * y because screen y grows downward.
	 */
	private static final int NORTH = 0, EAST = 1, SOUTH = 2, WEST = 3;
	private static final int[] DX = { 0, 1, 0, -1 };
	private static final int[] DY = { -1, 0, 1, 0 };

	/** Milliseconds between two moves. */
	private static final long MOVE_DELAY = 150;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The only move task; update removes it before reposting, so at most one waits.
	 */
	private final Runnable step = new Runnable() {
		public void run() {
			update();
		}
	};
	private final Random random = new Random();
	private final Paint paint = new Paint();

	private TextView textView;
	private int mode = PAUSE;
	private int tileSize = 24;
	private int xTiles;
	private int yTiles;
	private final ArrayList<Point> snake = new ArrayList<Point>();
	/**
	 * direction is the way the last move went, while swipes only set nextDirection, which move
	 * applies. Checking reversals against direction stops two quick swipes from making one:
	 * heading east, north then west leaves north queued, since west is east's opposite.
	 */
	private int direction;
	private int nextDirection;
	private Point apple;
	private int score;
	private boolean soundOn;
	private ToneGenerator tone;

	public SnakeView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(final TextView newView) {
		textView = newView;
	}

	/** Starts a new game with the tile size and sound choice saved in the settings. */
	public void init() {
		SharedPreferences prefs = SnakeUtils.prefs(getContext());
		tileSize = prefs.getInt("snake.tileSize", 24);
		String soundOnLabel = getContext().getString(R.string.sound_on);
		// Sound counts as on when nothing is saved or the saved text equals the sound_on string.
		soundOn = soundOnLabel.equals(prefs.getString("snake.soundPref", soundOnLabel));
		// Before layout the width and height are 0, giving no tiles, and placeApple then waits for
		// onSizeChanged.
		setGrid(getWidth(), getHeight());
		snake.clear();
		for (int x = 3; x > 0; x--) {
			snake.add(new Point(x, 1));
		}
		direction = EAST;
		nextDirection = EAST;
		score = 0;
		apple = null;
		placeApple();
		showText("Score: 0");
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		setGrid(w, h);
		if (apple != null && (apple.x >= xTiles || apple.y >= yTiles)) {
			apple = null;
		}
		placeApple();
	}

	private void setGrid(final int width, final int height) {
		// Leftover pixels stay unused: 1000 px at 24 px gives 41 tiles.
		xTiles = width / tileSize;
		yTiles = height / tileSize;
	}

	/** Puts the apple on a random free tile once the grid is known. */
	private void placeApple() {
		if (apple != null || xTiles == 0 || yTiles == 0) {
			return;
		}
		Point p;
		// Tries random tiles until one is off the snake; Point equality compares coordinates.
		do {
			p = new Point(random.nextInt(xTiles), random.nextInt(yTiles));
		} while (snake.contains(p));
		apple = p;
	}

	/** Pausing leaves a lost game lost, so that the next swipe starts a new one. */
	public void setMode(final int newMode) {
		if (mode == LOSE && newMode == PAUSE) {
			return;
		}
		mode = newMode;
		if (newMode == PAUSE) {
			handler.removeCallbacks(step);
			showText("Paused\nScore: " + score + "\nSwipe to go on");
		}
	}

	/** Moves the snake one tile, redraws and, while running, comes round again after a delay. */
	public void update() {
		handler.removeCallbacks(step);
		if (mode != RUNNING) {
			return;
		}
		if (xTiles > 0 && yTiles > 0) {
			move();
		}
		invalidate();
		// move may have ended the game, which stops the loop here.
		if (mode == RUNNING) {
			handler.postDelayed(step, MOVE_DELAY);
		}
	}

	private void move() {
		direction = nextDirection;
		Point head = snake.get(0);
		Point next = new Point(head.x + DX[direction], head.y + DY[direction]);
		if (next.x < 0 || next.y < 0 || next.x >= xTiles || next.y >= yTiles
				|| snake.subList(0, snake.size() - 1).contains(next)) {
			gameOver();
			return;
		}
		// The snake grows by adding a head and, unless the apple was eaten, drops its tail, so its
		// length rises by one per apple.
		snake.add(0, next);
		if (next.equals(apple)) {
			score++;
			if (soundOn) {
				if (tone == null) {
					tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
				}
				tone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
			}
			apple = null;
			placeApple();
			showText("Score: " + score);
		} else {
			snake.remove(snake.size() - 1);
		}
	}

	private void gameOver() {
		mode = LOSE;
		showText("Game Over\nScore: " + score + "\nSwipe to play again");
		SharedPreferences prefs = SnakeUtils.prefs(getContext());
		HighScoresActivity.addScore(getContext(), prefs.getString("snake.userName", "Guest"), score);
		if (getContext() instanceof SnakeGameActivity) {
			((SnakeGameActivity) getContext()).displayInterstitialAd();
		}
	}

	private void showText(final String text) {
		if (textView != null) {
			textView.setText(text);
		}
	}

	public void onLeftToRightSwipe() {
		turn(EAST);
	}

	public void onRightToLeftSwipe() {
		turn(WEST);
	}

	public void onBottomToTopSwipe() {
		turn(NORTH);
	}

	public void onTopToBottomSwipe() {
		turn(SOUTH);
	}

	/** Turns the snake unless that is straight back; resumes a paused game, restarts a lost one. */
	private void turn(final int newDirection) {
		if (mode == LOSE) {
			// A lost game restarts heading east, and the swiped direction is not applied.
			init();
		} else if ((newDirection + 2) % 4 != direction) {
			nextDirection = newDirection;
		}
		// From pause or after a restart, the first move is posted here; while running, a swipe
		// only queues the turn.
		if (mode != RUNNING) {
			setMode(RUNNING);
			showText("Score: " + score);
			handler.postDelayed(step, MOVE_DELAY);
		}
	}

	/** Returns the game's state: snake, direction, apple, score and mode. */
	public Bundle saveState() {
		Bundle map = new Bundle();
		// Flattened as x, y pairs from the head: three tiles give six ints.
		int[] body = new int[snake.size() * 2];
		for (int i = 0; i < snake.size(); i++) {
			body[2 * i] = snake.get(i).x;
			body[2 * i + 1] = snake.get(i).y;
		}
		map.putIntArray("snake", body);
		map.putInt("direction", direction);
		// The key is absent when there is no apple, and restoreState reads the missing key as
		// null.
		if (apple != null) {
			map.putIntArray("apple", new int[] { apple.x, apple.y });
		}
		map.putInt("score", score);
		map.putInt("mode", mode);
		return map;
	}

	/** Puts back a game that saveState() returned; a lost one is left for the new game. */
	public void restoreState(final Bundle map) {
		// A lost game is skipped; for other games mode is not read, so the view keeps its own
		// mode.
		if (map.getInt("mode") == LOSE) {
			return;
		}
		int[] body = map.getIntArray("snake");
		snake.clear();
		for (int i = 0; i < body.length; i += 2) {
			snake.add(new Point(body[i], body[i + 1]));
		}
		direction = map.getInt("direction");
		nextDirection = direction;
		int[] applePlace = map.getIntArray("apple");
		apple = applePlace == null ? null : new Point(applePlace[0], applePlace[1]);
		score = map.getInt("score");
		showText("Score: " + score);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(Color.rgb(20, 60, 20));
		if (apple != null) {
			drawTile(canvas, apple, Color.RED);
		}
		// Drawn from tail to head so the yellow head is painted last, on top.
		for (int i = snake.size() - 1; i >= 0; i--) {
			drawTile(canvas, snake.get(i), i == 0 ? Color.YELLOW : Color.rgb(120, 200, 255));
		}
	}

	private void drawTile(final Canvas canvas, final Point p, final int color) {
		paint.setColor(color);
		// A 1 px inset leaves a gap between tiles: tile (2,1) at 24 px covers 49 to 71 across and
		// 25 to 47 down.
		canvas.drawRect(p.x * tileSize + 1, p.y * tileSize + 1, (p.x + 1) * tileSize - 1,
				(p.y + 1) * tileSize - 1, paint);
	}
}
