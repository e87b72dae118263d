/*
 * Runs the home screen, where two buttons either start a new edit or open the saved-work screen.
 * Start opens a dialog that sends the user to the camera or the gallery, and the Uri of the image
 * they get is kept in the static outputFileUri. onActivityResult then passes that Uri as a string
 * to CropActivity. The ad code keys on action_name: it is set before an interstitial would show,
 * and NextScreen reads it once the ad closes to decide whether to finish, crop or open saved work.
 * onResume runs AdMobConsent, whose active branch only hides the ad layout.
 */
package jad.injury.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import jad.injury.photo.editor.imagepicker.model.Image;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Both start buttons use this activity as their click listener, so one onClick handles them and
 * tells them apart by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rel_start, rel_my_work, rel_native_ad;
    /**
     * Set to the running instance in onCreate, so static code can reach the activity without
     * holding a reference; it is also passed to the consent process.
     */
    public static Activity home_activity;
    public static final int REQUEST_IMAGE_CAPTURE = 0;

    /**
     * The screen NextScreen opens after an interstitial closes. It starts as "back" and is
     * compared case-insensitively with BACK, MY_WORK and CROP_SCREEN.
     */
    String action_name = "back";
    String BACK = "back", MY_WORK = "my_work", CROP_SCREEN = "crop_screen";
    /**
     * Each camera tap replaces this with the current millisecond count plus ".jpg", so a count of
     * 1000 gives "1000.jpg" and each capture gets its own file.
     */
    public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";

    Animation push;
    String save_location;
    private int height;
    /**
     * Pixel width of the default display, filled in by findID once the layout is set.
     */
    public static int width;
    File watermark_folder;
    /**
     * False when the start button is tapped and true for the saved-work button.
     */
    public static boolean myactivity;
    Display display;
    /**
     * PIPVALUE is set to 1 when the gallery is chosen and PIPCAM to 1 after a camera result;
     * nothing here sets either back.
     */
    public static int PIPVALUE, PIPCAM;

    private boolean lockAspectRatio = false, setBitmapMaxWidthHeight = false;
    private int ASPECT_RATIO_X = 16, ASPECT_RATIO_Y = 9, bitmapMaxWidth = 1000, bitmapMaxHeight = 1000;
    private int IMAGE_COMPRESSION = 80;

    private ArrayList<Image> images = new ArrayList<>();
    public  final static int REQUEST_CODE_TAKE_PICTURE = 102;
    public  final static int REQUEST_CODE_PICK_GALLERY = 101;
    /**
     * Holds either the camera's target file Uri or the Uri the gallery returned. CropScreen reads
     * it, and it is saved across process death through onSaveInstanceState.
     */
    public static Uri outputFileUri;
    public static String fileName;
    /**
     * Opened and closed at once after a camera result, only to check that the captured file
     * exists.
     */
    InputStream input = null;

 

    //---------------------------ad
    UnifiedNativeAd unified_native_ad;
    InterstitialAd ad_mob_interstitial;
    AdRequest native_ad_request, interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home);
            home_activity = HomeActivity.this;
            // the camera's output file, when the process was ended while the camera was open
            if (savedInstanceState != null)
                outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // The press animation played on each button before its action runs.
            push = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push);

            // Must come after setContentView, because findID looks up views in the inflated
            // layout.
            findID();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void findID() {
        rel_start = findViewById(R.id.rltv_btn_strt);
        rel_my_work = findViewById(R.id.rltv_btn_mywork);
        rel_start.setOnClickListener(this);
        rel_my_work.setOnClickListener(this);

        // Raw pixel size of the default display, taken from the window manager.
        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();

        // Folder on external storage named after the app. mkdir creates only the last path level,
        // so it relies on the storage root existing.
        watermark_folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!watermark_folder.exists()) {
            watermark_folder.mkdir();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case plays the push animation and records which button was used in myactivity
        // before it navigates.
        switch (v.getId()) {
            case R.id.rltv_btn_strt:
                myactivity = false;
                v.startAnimation(push);
                openDialogGallery();
                break;
            case R.id.rltv_btn_mywork:
                myactivity = true;
                v.startAnimation(push);
                action_name = MY_WORK;
                // Store users and other users both reach MyWorkScreen; action_name is set to
                // MY_WORK first so an interstitial close would lead to the same screen.
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                    // Interstitial ads are switched off; the stored flag is read but ignored
                    if (true) {
                        MyWorkScreen();
                    } else {
                        ShowAdMobInterstitialAd();
                    }
                } else {
                    MyWorkScreen();
                }
                break;
        }
    }

    /**
     * Builds a transparent dialog with a camera tile and a gallery tile; each tile starts its
     * activity for a result and then dismisses the dialog.
     */
    private void openDialogGallery() {
        final Dialog dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_choose_image);
        RelativeLayout RL_Camera = dialog.findViewById(R.id.rltv_camera);
        RelativeLayout RL_Gallery = dialog.findViewById(R.id.rltv_gallery);

        RL_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture folder sits under external storage and AppHelper.App_name. mkdirs
                // also creates any missing parent folders.
                save_location = Environment.getExternalStorageDirectory() + "/" + AppHelper.App_name + "/Capture_Image";
                TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis()) + ".jpg";
                File directory = new File(save_location);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);

                // With EXTRA_OUTPUT the camera writes the full image to that file, so the file's
                // Uri is kept in outputFileUri to find the photo when the result arrives.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                outputFileUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

                dialog.dismiss();
            }
        });

        RL_Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIPVALUE = 1;
                // The gallery picker is limited to image types, and the chosen image's Uri comes
                // back through data.getData().
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE_PICK_GALLERY);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the camera target if the process is ended while the camera app is
        // in front.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through with no action, and outputFileUri keeps
        // whatever it held before.
        if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_PICK_GALLERY:
                        // The gallery's content Uri replaces any earlier camera Uri before the
                        // crop screen reads it.
                        outputFileUri = data.getData();
                        CropScreen();
                        break;
                    case REQUEST_CODE_TAKE_PICTURE:
                try {
                    // If the camera did not write the file, FileInputStream throws
                    // FileNotFoundException, which is an IOException. The catch below then logs it
                    // and the crop screen is not opened.
                    input = new FileInputStream(new File(HomeActivity.outputFileUri.getPath()));
                    input.close();
                    PIPCAM = 1;
                    action_name = CROP_SCREEN;

                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                        // Interstitial ads are switched off; the stored flag is read but ignored
                        if (true) {
                            CropScreen();
                        } else {
                            ShowAdMobInterstitialAd();
                        }
                    } else {
                        CropScreen();
                    }

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private void setResultOk(Uri imagePath) {
        Intent intent = new Intent();
        intent.putExtra("path", imagePath);
        setResult(Activity.RESULT_OK, intent);
    }

    private void setResultCancelled() {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    private static String queryName(ContentResolver resolver, Uri uri) {
        try {
            Cursor returnCursor = resolver.query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            String name = returnCursor.getString(nameIndex);
            returnCursor.close();
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //----------------------------------ADS

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the ad layout's visibility is reapplied whenever the screen
        // returns.
        AdMobConsent();
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are switched off; the stored flag is read but ignored
        if (true) {
            HideViews();
        } else {
            // In the inactive branch, being offline hides the ads. EEA users without stored
            // consent go through the consent process, and everyone else goes straight to loading
            // ads.
            if (EUGeneralClass.isOnline(HomeActivity.this)) {
                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (eea_user) {
                    boolean ads_consent = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ads_consent) {
                        //Ads Consent is Already set, so display ads
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(HomeActivity.this, home_activity);
                    }
                } else {
                    //No need for Ads Consent
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        }
    }

    /**
     * Loads the native ad and the interstitial only when GOOGLE_PLAY_STORE_USERS_ONLY is set;
     * otherwise the ad area is hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadUnifiedNativeAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    /**
     * Looks up the ad container on each call, because rel_native_ad is not assigned anywhere else.
     */
    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    //------------------Unified Native Ads
    private void LoadUnifiedNativeAd() {
        // When a native ad loads, a fresh native_ad_unified view is inflated and filled in. It
        // then replaces whatever native_ad_layout held, so only one ad is shown.
        AdLoader.Builder builder = new AdLoader.Builder(this, EUGeneralHelper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

                        PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
        // Video creatives in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();
        // An "npa" value of "1" passed through AdMobAdapter asks for non-personalized ads; it is
        // attached only when SHOW_NON_PERSONALIZE_ADS is true.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (show_non_personalize_ads) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Keeps the ad in unified_native_ad so onDestroy can release it. It then registers each asset
     * view with the ad view and fills the text, icon and rating. Assets that are null are hidden,
     * though the lines at the end override several of these choices.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        unified_native_ad = unifiedNativeAd;
        VideoController vc = unified_native_ad.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        View adAppIconView = adView.findViewById(R.id.ad_app_icon);
        View adHeadlineView = adView.findViewById(R.id.ad_headline);
        View adBodyView = adView.findViewById(R.id.ad_body);
        View adStarRatingView = adView.findViewById(R.id.ad_stars);
        View adPriceView = adView.findViewById(R.id.ad_price);
        View adStoreView = adView.findViewById(R.id.ad_store);
        View adAdvertiserView = adView.findViewById(R.id.ad_advertiser);
        View adCallToActionView = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(adAppIconView);
        adView.setHeadlineView(adHeadlineView);
        adView.setBodyView(adBodyView);
        adView.setStarRatingView(adStarRatingView);
        adView.setPriceView(adPriceView);
        adView.setStoreView(adStoreView);
        adView.setAdvertiserView(adAdvertiserView);
        adView.setCallToActionView(adCallToActionView);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // The static image view is always hidden, so images and video appear only through the
        // registered media view.
        ImageView adImageView = adView.findViewById(R.id.ad_image);
        adImageView.setVisibility(View.GONE);

        ((TextView) adHeadlineView).setText(unifiedNativeAd.getHeadline());
        ((TextView) adBodyView).setText(unifiedNativeAd.getBody());
        ((Button) adCallToActionView).setText(unifiedNativeAd.getCallToAction());

        // Ads without an icon collapse the icon view with GONE. A missing price, store, rating or
        // advertiser only uses INVISIBLE, so each keeps its space.
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon == null) {
            adAppIconView.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIconView).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adAppIconView.setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            adPriceView.setVisibility(View.INVISIBLE);
        } else {
            adPriceView.setVisibility(View.VISIBLE);
            ((TextView) adPriceView).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            adStoreView.setVisibility(View.INVISIBLE);
        } else {
            adStoreView.setVisibility(View.VISIBLE);
            ((TextView) adStoreView).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            adStarRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStarRatingView).setRating(unifiedNativeAd.getStarRating().floatValue());
            adStarRatingView.setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            adAdvertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiserView).setText(unifiedNativeAd.getAdvertiser());
            adAdvertiserView.setVisibility(View.VISIBLE);
        }

        //hide body, store and price; always show rating and advertiser
        adBodyView.setVisibility(View.GONE);
        adStarRatingView.setVisibility(View.VISIBLE);
        adAdvertiserView.setVisibility(View.VISIBLE);
        adStoreView.setVisibility(View.GONE);
        adPriceView.setVisibility(View.GONE);
        // Binding the ad comes last, after every asset view is registered and filled, so the ad
        // view is complete when it is attached.
        adView.setNativeAd(unifiedNativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loaded native ad when the activity is destroyed; if no ad ever loaded,
        // there is nothing to release.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    //------------------Interstitial Ads
    private void LoadAdMobInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (show_non_personalize_ads) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            // A new interstitial is created on each load. The listener is attached after loadAd,
            // and its only action is to continue navigation when the ad closes.
            ad_mob_interstitial = new InterstitialAd(HomeActivity.this);
            ad_mob_interstitial.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int error_code) {
                }

                // Closing the interstitial continues to whatever screen action_name selected
                // before the ad was shown.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Recorded so that an interstitial shown on back would finish the activity when it closes.
        action_name = BACK;
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Interstitial ads are switched off; the stored flag is read but ignored
        if (true) {
            BackScreen();
        } else {
            ShowAdMobInterstitialAd();
        }
    }

    /**
     * Shows the interstitial only if it exists and has loaded; otherwise it goes straight to
     * NextScreen, so a missing or slow ad never blocks navigation.
     */
    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    /**
     * Any action_name other than the three known values does nothing.
     */
    private void NextScreen() {
        if (action_name.equalsIgnoreCase(BACK)) {
            BackScreen();
        } else if (action_name.equalsIgnoreCase(CROP_SCREEN)) {
            CropScreen();
        } else if (action_name.equalsIgnoreCase(MY_WORK)) {
            MyWorkScreen();
        }
    }

    //--------------Move to Different Screen
    private void BackScreen() {
        finish();
    }

    /**
     * Sends outputFileUri as a string extra under "imageUri", so it must be non-null by the time
     * this runs.
     */
    private void CropScreen() {
        Intent crop_screen = new Intent(HomeActivity.this, CropActivity.class);
        crop_screen.putExtra("imageUri", outputFileUri.toString());
        startActivity(crop_screen);
    }

    public void MyWorkScreen() {
        // Clears is_come_from_start before opening the saved-work screen.
        EUGeneralHelper.is_come_from_start = false;
        Intent mywork = new Intent(HomeActivity.this, MyWorkActivity.class);
        startActivity(mywork);
    }
}
