/*
 * Passes every touch event to a GestureDetector. Its fling callback compares the distance between
 * the first and last events and calls one of four swipe methods, which subclasses override.
 */
package com.belvolio.games.snake.free.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Turns a fling on the view into a swipe along its main axis; each swipe does nothing until
 * overridden.
 */
public class OnSwipeTouchListener implements OnTouchListener {

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(final Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(final MotionEvent e) {
				// Claiming the down event keeps the detector fed with the rest of the gesture, so
				// a fling can be seen at all.
				return true;
			}

			@Override
			public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
					final float velocityY) {
				if (e1 == null) {
					return false;
				}
				float diffX = e2.getX() - e1.getX();
				float diffY = e2.getY() - e1.getY();
				// Equal distances count as vertical; screen y grows downward, so a positive diffY
				// is a swipe toward the bottom.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (diffX > 0) {
						onSwipeRight();
					} else {
						onSwipeLeft();
					}
				} else if (diffY > 0) {
					onSwipeBottom();
				} else {
					onSwipeTop();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}
}
