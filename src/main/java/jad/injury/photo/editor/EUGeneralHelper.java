package jad.injury.photo.editor;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class EUGeneralHelper extends Application {
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";

    /**
     * Key marking whether the user is an EEA user.
     */
    public static final String EEA_USER_KEY = "EEA_USER";

    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";

    /**
     * Key marking whether non personalized ads are shown.
     */
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";

    /**
     * Key marking whether the ads consent has been stored.
     */
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";

    /**
     * Email id for feedback and other queries
     */
    public static String feedback_email_id = "feedback@mail.example";

    /**
     * App rate-url
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";

    /**
     * Privacy policy page
     */
    public static final String privacy_policy_url = "http://policy.example/privacy_policy.html";

    public static String ad_mob_pub_id;


    public static String ad_mob_app_id;
    public static boolean is_come_from_start = true;

    // admob native ad unit id
    public static String ad_mob_native_ad_id;
    // admob interstitial ad unit id
    public static String ad_mob_interstitial_ad_id;
    // admob app open ad unit id
    public static String ad_mob_app_open_ad_id;
    // admob banner ad unit id
    public static String ad_mob_banner_ad_id;
    // admob rectangle banner ad unit id
    public static String ad_mob_banner_rectangle_ad_id;


    public static boolean is_ad_closed = false;
    public static boolean is_show_open_ad = true;
    public static boolean is_come_from_my_work = true;

    // In-app product id for removing ads
    public static  String REMOVE_ADS_PRODUCT_ID = "ad.free_remove.ads";

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        FastSave.getInstance().saveBoolean(GOOGLE_PLAY_STORE_USER_KEY, "com.android.vending".equals(installer));
    }

    public static boolean IsGooglePlayUser() {
        return FastSave.getInstance().getBoolean(GOOGLE_PLAY_STORE_USER_KEY, false);
    }

    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean(REMOVE_ADS_KEY, false);
    }
}
