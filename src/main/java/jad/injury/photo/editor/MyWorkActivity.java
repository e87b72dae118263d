/*
 * Lists every file in the app's folder under the shared Pictures directory, newest first, in a
 * RecyclerView, or shows a placeholder when none are found. onCreate binds the views and makes
 * sure the folder exists. onResume clears the shared static path list, refills it through
 * getFromSdcard and rebuilds the adapter, so files added or deleted while the screen was hidden
 * show up on return. The static activity reference lets other screens finish this one. Back
 * presses go through the interstitial manager, whose success callback finishes the screen.
 */
package jad.injury.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jad.injury.photo.editor.adapter.MyWorkAdapter;
import jad.injury.photo.editor.appads.AdNetworkClass;
import jad.injury.photo.editor.appads.MyInterstitialAdsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyWorkActivity extends AppCompatActivity {
    /**
     * Static handle to the live instance, set in onCreate and again in onResume;
     * SavedImageActivity.FinishAllScreens uses it to close this screen.
     */
    public static Activity my_work_activity;
    MyInterstitialAdsManager interstitialAdManager;
    public File destination;
    @SuppressLint("StaticFieldLeak")
    static RecyclerView rv_my_work;
    /**
     * Static path list handed to each new adapter; getFromSdcard only appends to it, so it must be
     * cleared before each reload.
     */
    static ArrayList<String> array_string_my_work = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    static RelativeLayout rel_no_data;
    @SuppressLint("StaticFieldLeak")
    static MyWorkAdapter myWorkAdapter;
    Animation push_animation;
    ImageView img_back;
    private String[] FileNameStrings;
    private String[] FilePathStrings;
    static File[] listFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_my_work);
            my_work_activity = this;
            LoadInterstitialAd();
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

            // An empty builder installs a VM policy with no checks, clearing any VM-level
            // StrictMode detection set earlier in the process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            findID();

            // The folder is Pictures/<app_name>; mkdirs also creates missing parents, and its
            // result is ignored, so a failed create just yields an empty list later.
            destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name));
            if (!destination.exists()) {
                destination.mkdirs();
            }

            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before onResume touches rv_my_work or rel_no_data, which onCreate guarantees.
     */
    private void findID() {
        rv_my_work = findViewById(R.id.rv_mywork);
        img_back = findViewById(R.id.img_back);
        rv_my_work.setHasFixedSize(true);
        rv_my_work.setLayoutManager(new LinearLayoutManager(MyWorkActivity.this));
        rel_no_data = findViewById(R.id.rltv_nodata);
    }

    public void getFromSdcard() {

        // Does nothing when the folder is missing or not a directory, so the list stays as
        // onResume cleared it and the placeholder shows.
        if (destination.exists()) {
            if (destination.isDirectory()) {
                listFile = destination.listFiles();
                // null when the folder can't be read
                if (listFile == null)
                    return;

                // Newest files first
                Arrays.sort(listFile, new Comparator<File>() {
                    // Compares with < and > instead of subtracting, since a long difference cast
                    // to int could overflow; e.g. times 2000 and 1000 give -1, placing the 2000
                    // file first.
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });

                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];

                // Each sorted entry is appended as an absolute path, keeping the newest-first
                // order in the adapter's list.
                for (int i = 0; i < listFile.length; i++) {
                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                    FileNameStrings[i] = listFile[i].getName();
                    array_string_my_work.add(listFile[i].getAbsolutePath());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the toolbar's up button, routed through the same back path as the
        // hardware key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();

        // Cleared first because getFromSdcard appends; without it each resume would duplicate
        // every entry.
        array_string_my_work.clear();
        my_work_activity = MyWorkActivity.this;
        getFromSdcard();

        if (array_string_my_work.size() > 0) {
            rel_no_data.setVisibility(View.GONE);
            // A new adapter is built on every resume that finds files; when no files are found,
            // the old adapter is told that its list is now empty, and the placeholder is shown.
            myWorkAdapter = new MyWorkAdapter(MyWorkActivity.this, array_string_my_work);
            rv_my_work.setAdapter(myWorkAdapter);
        } else {
            rel_no_data.setVisibility(View.VISIBLE);
            if (myWorkAdapter != null)
                myWorkAdapter.notifyDataSetChanged();
        }
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        // Places the banner into the ad_layout view of this screen's layout.
        AdNetworkClass.ShowBannerAd(MyWorkActivity.this,findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        // On a successful interstitial the screen is finished; on failure nothing more happens
        // here.
        interstitialAdManager = new MyInterstitialAdsManager(MyWorkActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
            }
        };
    }

    @Override
    public void onBackPressed() {

        // The ad is shown when the manager exists, otherwise the screen finishes at once;
        // super.onBackPressed then runs in both cases, so the screen closes even if the ad
        // callback never fires.
        if (interstitialAdManager != null)
            interstitialAdManager.ShowInterstitialAd(MyWorkActivity.this);
        else
            BackScreen();

        super.onBackPressed();
        // Zero resource ids turn off the exit animation.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Raises the shared is_show_open_ad flag before finishing.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
