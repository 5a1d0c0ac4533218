// Stand-in for Google Mobile Ads' banner view (the SDK is not served here). There is no ad server, so a
// load answers "no fill" on the main thread after loadAd returns, unless a test sets fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/** Set only by a test's own call: loads then answer onAdLoaded() instead of "no fill". */
	public static boolean fill = false;

	static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener = new AdListener();

	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(final AdListener adListener) {
		listener = adListener;
	}

	/** Releases the view: an answer still on its way reaches no listener. */
	public void destroy() {
		listener = new AdListener();
	}

	/**
	 * The request is ignored; only the static fill decides the answer.
	 */
	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (fill) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
