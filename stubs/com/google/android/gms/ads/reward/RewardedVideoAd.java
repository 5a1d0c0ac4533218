// Stand-in for Google Mobile Ads' rewarded video type (the SDK is not served here); nothing calls it.
package com.google.android.gms.ads.reward;

/**
 * This interface has no methods here.
 */
public interface RewardedVideoAd {
}
