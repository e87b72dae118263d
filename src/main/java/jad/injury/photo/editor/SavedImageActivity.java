/*
 * Shows one saved image with zoom and lets the user share it, delete it, go back or jump to the
 * saved-files list. StartActivity.IsFromFolder picks both the source path and which buttons
 * appear: from the folder, delete is offered and the list button hidden, otherwise the reverse.
 * Deletion looks the path up in MediaStore to get its row id, tries a direct ContentResolver
 * delete and, when scoped storage refuses, launches the system's confirmation through a result
 * launcher; each success ends in onBackPressed. Back presses either finish at once or go through
 * the interstitial ad manager.
 */
package jad.injury.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ortiz.touchview.TouchImageView;

import jad.injury.photo.editor.appads.AdNetworkClass;
import jad.injury.photo.editor.appads.MyInterstitialAdsManager;

import java.io.File;
import java.util.ArrayList;

public class SavedImageActivity extends AppCompatActivity {
    public static Activity saved_image_activity;
    TouchImageView img_saved;
    File savedFile;
    /**
     * Path shared by ShareImage and DeleteImage; set in setImageOnScreen from the same source as
     * the displayed bitmap, trimmed.
     */
    String share_path = "";

    RelativeLayout rel_share, rel_home, rel_delete, rel_my_work;
    ImageView img_back;
    MyInterstitialAdsManager interstitialAdManager;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_saved_image);
            saved_image_activity = this;
            LoadInterstitialAd();

            // An empty builder clears any VM-level StrictMode checks set earlier in the process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            findID();
            setImageOnScreen();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findID() {
        img_saved = findViewById(R.id.img_saved);
        img_back = findViewById(R.id.img_back);
        rel_share = findViewById(R.id.final_rel_share);
        rel_home = findViewById(R.id.final_rel_home);
        rel_delete = findViewById(R.id.final_rel_delete);
        rel_my_work = findViewById(R.id.final_rel_folder);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        // Home always shows; from the folder, delete replaces the list button, otherwise the list
        // button shows and delete is hidden.
        if (StartActivity.IsFromFolder) {
            rel_home.setVisibility(View.VISIBLE);
            rel_my_work.setVisibility(View.GONE);
            rel_delete.setVisibility(View.VISIBLE);
        } else {
            rel_home.setVisibility(View.VISIBLE);
            rel_my_work.setVisibility(View.VISIBLE);
            rel_delete.setVisibility(View.GONE);
        }
    }

    private void setImageOnScreen() {

        if (StartActivity.IsFromFolder) {

            // decodeFile returns null when the file can't be read or decoded, which leaves the
            // view blank.
            savedFile = new File(AppHelper.file_saved_image_path);
            String path = savedFile.getPath();

            share_path = AppHelper.file_saved_image_path.trim();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            img_saved.setImageBitmap(bitmap);

        } else {

            savedFile = new File(AppHelper.imgpath);
            String path = savedFile.getPath();

            share_path = AppHelper.imgpath.trim();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            img_saved.setImageBitmap(bitmap);
        }

        rel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareImage();
            }
        });

        rel_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteImage();
            }
        });

        rel_my_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the helper flag, then closes every open editor and list screen before
                // opening a fresh MyWorkActivity, so only one list screen remains.
                EUGeneralHelper.is_come_from_start = true;
                FinishAllScreens();

                startActivity(new Intent(SavedImageActivity.this, MyWorkActivity.class));
                finish();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });

    }

    private void ShareImage() {

        Intent share = new Intent(Intent.ACTION_SEND);
        // NEW_TASK allows the chooser to start from this context in a new task.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared with that authority, or getUriForFile throws IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(SavedImageActivity.this, SavedImageActivity.this.getApplicationContext().getPackageName() + ".provider", new File(share_path));
        share.putExtra(Intent.EXTRA_STREAM, photoURI);

        // Grants the receiving app read access to this content URI only.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");

        startActivity(Intent.createChooser(share, "Share image via"));

    }

    private void DeleteImage() {

        // The dialog uses a transparent style and ignores outside touches, so only the two buttons
        // close it.
        final Dialog dialog = new Dialog(SavedImageActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dilog_save);
        dialog.setCanceledOnTouchOutside(false);

        TextView text = dialog.findViewById(R.id.dialog_save_txt_message);
        Button btn_yes = dialog.findViewById(R.id.dialog_save_btn_yes);
        Button btn_no = dialog.findViewById(R.id.dialog_save_btn_no);

        text.setText(getResources().getString(R.string.delete_dilog_content));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                dialog.dismiss();
                // Dismissed before deleting, since deletion may launch a system dialog or leave
                // the screen.
                DeleteFile(share_path);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void DeleteFile(String file_path) {

        // The id comes from the MediaStore row whose DATA column equals the path.
        long id = getFilePathToMediaID(file_path, this);

        // Builds an images content URI ending in the id; e.g. id 42 gives
        // .../external/images/media/42.
        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id);
        DeleteProcess(deleteRequestLauncher, deleteUri);

    }

    /**
     * Queries the Files table for rows whose DATA equals filePath; if several match, the last one
     * read wins, and 0 is returned when none match or the cursor is null.
     */
    public long getFilePathToMediaID(String filePath, Context context) {

        long id = 0;
        ContentResolver cr = context.getContentResolver();

        Uri uri = MediaStore.Files.getContentUri("external");

        String selection = MediaStore.Files.FileColumns.DATA + "=?";

        String[] selectionArgs = {filePath};

        String[] projection = {MediaStore.Files.FileColumns._ID};
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                // The _ID column is read as a string and parsed to a long.
                id = Long.parseLong(cursor.getString(idIndex));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * A direct delete is tried first; on SecurityException, Android 11 and later build a delete
     * request for this URI, Android 10 uses the RecoverableSecurityException's own action, and
     * older versions or other exceptions leave pendingIntent null so nothing is launched.
     */
    public void DeleteProcess(ActivityResultLauncher<IntentSenderRequest> resultlauncher, Uri deleteUri) {
        final ContentResolver resolver = getContentResolver();
        PendingIntent pendingIntent = null;
        try {
            resolver.delete(deleteUri, null, null);
            // DoneProcess follows any delete call that does not throw.
            DoneProcess();
        } catch (SecurityException e) {

            // Scoped storage: ask the user to confirm the deletion
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> collection = new ArrayList<>();
                collection.add(deleteUri);
                pendingIntent = MediaStore.createDeleteRequest(resolver, collection);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (e instanceof RecoverableSecurityException) {
                    pendingIntent = ((RecoverableSecurityException) e).getUserAction().getActionIntent();
                }
            }

            if (pendingIntent != null) {
                IntentSender sender = pendingIntent.getIntentSender();
                // The system confirmation's result is delivered to the launcher passed in,
                // deleteRequestLauncher in DeleteFile.
                resultlauncher.launch(new IntentSenderRequest.Builder(sender).build());
            }
        }
    }

    /**
     * Registered in a field initializer so it exists before the activity starts, as the Activity
     * Result API requires.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // RESULT_OK means the user approved and the system deleted the file; any other
                    // result shows a toast and keeps the screen open.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        DoneProcess();
                    } else {
                        Toast.makeText(SavedImageActivity.this, "Issue in file deletion!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    /**
     * Leaves through onBackPressed, so the same ad and finish steps run as for a normal back
     * press.
     */
    private void DoneProcess() {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(SavedImageActivity.this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(SavedImageActivity.this) {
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

        // When is_come_from_my_work is set the ad is skipped and the screen finishes directly.
        if (EUGeneralHelper.is_come_from_my_work) {
            BackScreen();

        } else {
            if (interstitialAdManager != null)
                interstitialAdManager.ShowInterstitialAd(SavedImageActivity.this);
            else
                BackScreen();
        }

        // Runs in every branch, so the screen closes even if the ad callback never fires.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Raises the shared is_show_open_ad flag before finishing.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Finishes each of the three screens whose static reference is set, then this one, without
     * animation.
     */
    private void FinishAllScreens() {

        if (InjuryActivity.injury_activity != null) {
            InjuryActivity.injury_activity.finish();
        }

        if (ImageFilterActivity.image_filter_activity != null) {
            ImageFilterActivity.image_filter_activity.finish();
        }

        if (MyWorkActivity.my_work_activity != null) {
            MyWorkActivity.my_work_activity.finish();
        }

        finish();
        overridePendingTransition(0, 0);

    }
}
