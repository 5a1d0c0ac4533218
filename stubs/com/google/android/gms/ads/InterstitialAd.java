// Stand-in for Google Mobile Ads' interstitial (the SDK is not served here). Loads answer as AdView's
// do; show() of a loaded ad uses it up and reports onAdClosed(), as if the person had closed it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener listener = new AdListener();
	private boolean loaded = false;

	public InterstitialAd(final Context context) {
	}

	/**
	 * The id is ignored here, while the SDK requires one before loadAd.
	 */
	public void setAdUnitId(final String adUnitId) {
	}

	public void setAdListener(final AdListener adListener) {
		listener = adListener;
	}

	public AdListener getAdListener() {
		return listener;
	}

	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = AdView.fill;
				if (loaded) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(AdView.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			listener.onAdClosed();
		}
	}
}
