// Stand-in for the Google Mobile Ads SDK, old API (com.google.android.gms:play-services-ads, not
// served): the ad events. No ad ever loads here, so loads end in onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
