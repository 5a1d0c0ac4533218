package com.belvolio.games.snake.free;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belvolio.games.snake.free.listener.OnSwipeTouchListener;
import com.belvolio.games.snake.free.util.SnakeUtils;
import com.belvolio.games.snake.free.view.SnakeView;

import java.util.Date;

/**
 * Hosts the snake board, maps swipes to snake moves, shows a banner with a fallback image plus an
 * interstitial ad, and logs each launch to Firebase Analytics.
 */
public class SnakeGameActivity extends Activity {

	/** The view that actually draws the snake game board. */
	private SnakeView mSnakeView; // Keep the view

	/** Key used to store the game state in the instance bundle. */
	private static String SNAKE_KEY = "snake-view"; // A string Key by which to
													// store state within the
													// state´s bundle.

	private int tileSize;

	private AdView adView = null; // Advertisement banner

	private InterstitialAd interstitialAd = null; // Interstitial ad

	private AdRequest adRequest = null; // Ad Request sent to google when the
										// game starts

	private boolean adReceived = false;

	private final Handler refreshHandler = new Handler();
	private final Runnable refreshRunnable = new RefreshRunnable();
	private static final int REFRESH_RATE_IN_SECONDS = 45;

	private ImageView imageView = null;

	FirebaseAnalytics fbAnalytics;

	private RewardedVideoAd rewardedVideoAd;

	@Override
	public void onCreate(final Bundle savedInstanceState) { // Called when game
															// starts
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snake_main_activity);

		mSnakeView = findViewById(R.id.snake);
		mSnakeView.setTextView(findViewById(R.id.text));

		mSnakeView.init();

		mSnakeView.setMode(SnakeView.RUNNING);

		adView = findViewById(R.id.adView);

		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		imageView = findViewById(R.id.bannerAd);
		adView.setAdListener(new AdListener() {

			private void showToast(final String message) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAdLoaded() {
				SnakeUtils.log("******************* onAdLoaded");
				adReceived = true;
				imageView.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(final int errorCode) {
				// adReceived is set on every load and cleared after every failure, so one failure
				// right after a load keeps the banner shown; only a failure with no load since the
				// last failure swaps in the fallback image and schedules a retry.
				if (!adReceived) {
					SnakeUtils.log("******************* onAdFailedToLoad");
					// Hide the empty AdView.
					adView.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE); // Set the
															// advertisement
															// image

					// Kick off a request to load a new ad at the refresh rate.
					refreshHandler.removeCallbacks(refreshRunnable);
					// Removing first leaves at most one retry pending; the delay is 45 * 1000 =
					// 45000 ms.
					refreshHandler.postDelayed(refreshRunnable, (REFRESH_RATE_IN_SECONDS * 1000));
				} else {
					imageView.setVisibility(View.GONE);
					adView.setVisibility(View.VISIBLE);
				}
				adReceived = false;
			}
		});

		/** Log the game launch to Firebase analytics */
		fbAnalytics = FirebaseAnalytics.getInstance(SnakeGameActivity.this);
		Bundle bundle = new Bundle();
		bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Launch");
		// The value is the launch time as Date.toString text.
		bundle.putString(FirebaseAnalytics.Param.VALUE, new Date().toString());
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Game");
		fbAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		fbAnalytics.setAnalyticsCollectionEnabled(true);
		fbAnalytics.setMinimumSessionDuration(1000);
		// Minimum session is 1000 ms (1 s) and the timeout is 300000 ms (5 minutes).
		fbAnalytics.setSessionTimeoutDuration(300000);

		prepareInterstitialAd();

		// Must come after prepareInterstitialAd, which assigns interstitialAd.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloads after each close so the next displayInterstitialAd call finds an ad
				// loaded.
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		/** Implement onSwipe listener for interaction with the snake body */
		mSnakeView.setOnTouchListener(new OnSwipeTouchListener(SnakeGameActivity.this) {

			@Override
			public void onSwipeRight() {
				mSnakeView.onLeftToRightSwipe();
			}

			@Override
			public void onSwipeLeft() {
				mSnakeView.onRightToLeftSwipe();
			}

			@Override
			public void onSwipeTop() {
				mSnakeView.onBottomToTopSwipe();
			}

			@Override
			public void onSwipeBottom() {
				mSnakeView.onTopToBottomSwipe();
			}

		});

		mSnakeView.init();
		if (savedInstanceState != null) {
			mSnakeView.restoreState(savedInstanceState.getBundle(SNAKE_KEY));
		}

		// don't forget to start the game/animation
		mSnakeView.setMode(SnakeView.RUNNING);
		mSnakeView.update();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// No need to save the state.
		mSnakeView.setMode(SnakeView.PAUSE);
	}

	@Override
	public void onSaveInstanceState(final Bundle map) { // Stores the game
														// state in the Bundle
		super.onSaveInstanceState(map);
		map.putBundle(SNAKE_KEY, mSnakeView.saveState());
	}

	@Override
	protected void onDestroy() {
		refreshHandler.removeCallbacks(refreshRunnable);
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * Prepares the interstitial ad at the loading of the activity
	 * 
	 */
	public void prepareInterstitialAd() {
		SnakeUtils.log("******************* prepareInterstitialAd");
		// A new ad keeps the listener of the one it replaces, which reloads after each close.
		AdListener adListener = interstitialAd == null ? null : interstitialAd.getAdListener();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		if (adListener != null) {
			interstitialAd.setAdListener(adListener);
		}
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Displays the interstitial ad.
	 * 
	 */
	public void displayInterstitialAd() {
		SnakeUtils.log("******************* displayInterstitialAd");
		// Shows only a loaded ad; otherwise starts a fresh load so a later call can show it.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			prepareInterstitialAd();
		}
	}

	/**
	 * Runnable to refresh the ad.
	 */
	private class RefreshRunnable implements Runnable {
		RefreshRunnable() {
		}

		public void run() {
			// Reuses the request built in onCreate for every refresh.
			adView.loadAd(adRequest);
		}
	}

}
