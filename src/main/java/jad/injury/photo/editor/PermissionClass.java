/*
 * Picks and checks the runtime permissions the app asks for: on Android 13 (TIRAMISU) and later,
 * reading media images plus camera; before it, reading and writing external storage plus camera.
 * The constructor stores the activity in a static field that every static method uses, so an
 * instance must be built before any call, and the newest instance replaces the previous activity.
 * RequestPermissions asks for the whole set, HasPermission needs each one granted,
 * checkRequestPermissionRationale reports whether any needs a rationale, and openSettingDialog
 * offers to open the app's system settings page.
 */
package jad.injury.photo.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionClass {

    /**
     * Passed to requestPermissions; the answer reaches the activity's onRequestPermissionsResult
     * with this code.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Shared by all static methods and overwritten by each new instance.
     */
    public static Activity activity;

    public static String[] storage_permissions =
            {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};


    /**
     * Order matters: HasPermission and checkRequestPermissionRationale read index 0 and 1 of this
     * array, and index 2 of the older one.
     */
    @SuppressLint("InlinedApi")
    public static String[] storage_permissions_33 =
            {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA,
            };


    /**
     * Returns the shared static array itself, so a caller that writes into it changes it for every
     * later call.
     */
    public static String[] permissions() {
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = PermissionClass.storage_permissions_33;

        } else {

            permission = PermissionClass.storage_permissions;
        }
        return permission;
    }

    public PermissionClass(Activity activity) {
        PermissionClass.activity = activity;
    }


    public static void RequestPermissions() {
        try {
            // Any exception here, such as one from a null activity, is printed and swallowed, so
            // the caller gets no signal that nothing was requested.
            ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE_PERMISSION);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean HasPermission() {
        boolean has_permission = false;
        // The Android 13 array has two entries, so only indices 0 and 1 are checked there; the
        // older branch also checks index 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            has_permission =
                    (ContextCompat.checkSelfPermission(activity, permissions()[0]) == PackageManager.PERMISSION_GRANTED)
                            &&
                            (ContextCompat.checkSelfPermission(activity, permissions()[1]) == PackageManager.PERMISSION_GRANTED);

        } else {

            has_permission =
                    (ContextCompat.checkSelfPermission(activity, permissions()[0]) == PackageManager.PERMISSION_GRANTED)
                            &&
                            (ContextCompat.checkSelfPermission(activity, permissions()[1]) == PackageManager.PERMISSION_GRANTED)
                            &&
                            (ContextCompat.checkSelfPermission(activity, permissions()[2]) == PackageManager.PERMISSION_GRANTED);
        }
        return has_permission;
    }

    public static boolean checkRequestPermissionRationale() {
        // True when the system says a rationale should be shown for at least one permission; false
        // before the first request and after the user has chosen not to be asked again.
        boolean has_permission_deny_forever = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            has_permission_deny_forever =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions()[0])
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions()[1]);
        } else {
            has_permission_deny_forever =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions()[0])
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions()[1])
                            || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions()[2]);
        }
        return has_permission_deny_forever;
    }

    public static void openSettingDialog() {
        // Shown with the NewDialog style and no title bar, using the dialog_permissions layout.
        final Dialog conform_dialog = new Dialog(activity, R.style.NewDialog);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_permissions);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens this package's app details screen in system settings, where
                    // permissions can be granted by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // NEW_TASK lets the settings screen start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

}
