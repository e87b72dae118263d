/*
 * A subclass supplies the two callbacks, and creating it starts loading an interstitial when ads
 * are allowed. ShowInterstitialAd either shows the loaded ad, with onSuccessInterstitialAd
 * following when it is closed, or calls onFailedInterstitialAd at once.
 */
package jad.injury.photo.editor.appads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import jad.injury.photo.editor.EUGeneralHelper;

/**
 * Loads an AdMob interstitial when the screen is created; ShowInterstitialAd shows it if it has
 * loaded and calls onSuccessInterstitialAd() when it closes, otherwise onFailedInterstitialAd().
 */
public abstract class MyInterstitialAdsManager {
    /**
     * Stays null when ads aren't allowed at construction, which sends every show request to
     * onFailedInterstitialAd.
     */
    private InterstitialAd interstitial_ad;

    public MyInterstitialAdsManager(Activity activity) {
        if (!AdNetworkClass.IsAdAllowed(activity))
            return;
        interstitial_ad = new InterstitialAd(activity);
        interstitial_ad.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
        interstitial_ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onSuccessInterstitialAd();
            }
        });
        interstitial_ad.loadAd(AdNetworkClass.NewAdRequest());
    }

    public void ShowInterstitialAd(Activity activity) {
        // An ad that is still loading or failed to load counts as failure; nothing waits for it.
        if (interstitial_ad != null && interstitial_ad.isLoaded())
            interstitial_ad.show();
        else
            onFailedInterstitialAd();
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
