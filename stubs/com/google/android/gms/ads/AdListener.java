// Stand-in for Google Mobile Ads' AdListener (the SDK is not served here): callbacks do nothing until
// overridden.
package com.google.android.gms.ads;

/**
 * This class is concrete here, while the SDK's is abstract.
 */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(final int errorCode) {
	}

	public void onAdClosed() {
	}
}
