/*
 * Both banner calls go through LoadBanner, each with its own size and ad unit id. LoadBanner hides
 * ad_layout when IsAdAllowed fails. Otherwise it puts a new AdView in the layout, requests an ad
 * built by NewAdRequest, and shows or hides the layout according to the load result. NewAdRequest
 * reads the consent answer stored by EUGeneralClass.SaveConsent, and MyInterstitialAdsManager uses
 * both helpers too.
 */
package jad.injury.photo.editor.appads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jad.injury.photo.editor.EUGeneralClass;
import jad.injury.photo.editor.EUGeneralHelper;

/**
 * Shows AdMob banners in a screen's ad_layout; the layout is hidden whenever no banner shows.
 */
public class AdNetworkClass {

    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        LoadBanner(activity, ad_layout, AdSize.BANNER, EUGeneralHelper.ad_mob_banner_ad_id);
    }

    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        LoadBanner(activity, ad_layout, AdSize.MEDIUM_RECTANGLE, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        ad_layout.setVisibility(View.GONE);
    }

    /**
     * Ads show only to Play Store users who are online and have not bought the ad-free item.
     */
    static boolean IsAdAllowed(Context context) {
        // && stops at the first false, so for a buyer the network and store checks are skipped.
        return !EUGeneralHelper.IsAdPurchased() && EUGeneralClass.isOnline(context) && EUGeneralHelper.IsGooglePlayUser();
    }

    /**
     * Asks for non-personalised ads ("npa") when the user chose them in the consent dialog.
     */
    static AdRequest NewAdRequest() {
        // The default is false: before any consent answer, requests are personalised.
        if (FastSave.getInstance().getBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        return new AdRequest.Builder().build();
    }

    private static void LoadBanner(Activity activity, final RelativeLayout ad_layout, AdSize ad_size, String ad_unit_id) {
        // Returns before any AdView is created, so a disallowed screen makes no ad request.
        if (!IsAdAllowed(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        // Each call builds a fresh AdView. The listener is attached before loadAd so it receives
        // this load's result.
        AdView adView = new AdView(activity);
        adView.setAdSize(ad_size);
        adView.setAdUnitId(ad_unit_id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Until a result arrives, the layout keeps whatever visibility it had.
                ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                HideAdLayout(ad_layout);
            }
        });
        // Clearing first leaves only one banner in the layout when a screen calls this again.
        ad_layout.removeAllViews();
        ad_layout.addView(adView);
        adView.loadAd(NewAdRequest());
    }
}
