// Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK (not served): the key under
// which AdRequest.Builder.addNetworkExtrasBundle files AdMob's extras (e.g. "npa").
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
