/*
 * Lets the user choose a crop shape over an image passed in as a Uri string, then crops the image
 * and hands the result to InjuryActivity. onCreate reads the "imageUri" extra, calls bind() to
 * look up views and wire the ratio options, and starts an asynchronous load into the CropImageView
 * that reports to mLoadCallback. Each ratio option changes the view's crop mode and records the
 * ratio in ratio_x and ratio_y, which the custom-size dialog uses as its starting text. Confirming
 * the done dialog runs cropImage(), whose mCropCallback stores the bitmap in the CroppedImage
 * singleton, inserts it into MediaStore for AppHelper.photoUri, opens InjuryActivity and finishes.
 * The crop frame survives recreation because onSaveInstanceState stores it and onCreate passes it
 * back to the loader.
 */
package jad.injury.photo.editor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.ByteArrayOutputStream;

public class CropActivity extends AppCompatActivity {

    private static final String TAG = "CropActivity";

    /**
     * Bundle keys for state kept across recreation; onCreate reads back only the frame rectangle.
     */
    private static final String KEY_SOURCE_URI = "SourceUri";
    private static final String KEY_FRAME_RECT = "FrameRect";

    ImageView img_back, img_done, img_fit, img_crop, img_custom;
    CropImageView mCropView;
    /**
     * Crop frame restored from saved state. It is null on a fresh start, and in that case
     * mLoadCallback applies the square mode.
     */
    RectF mFrameRect = null;
    ProgressDialog progressDialog = null;
    Uri myUri;
    /**
     * Last applied aspect ratio, used only to pre-fill the custom-size dialog; the fit and square
     * options both record 3:3.
     */
    int ratio_x = 3, ratio_y = 3;
    ImageView fit_view1, fit_view2, fit_view3, img_1x1, img_3x4, img_4x3, img_9x16, img_16x9, img_7x5;
    LinearLayout tab_layout, ll_FitImage, ll_1x1, ll_3x4, ll_4x3, ll_9x16, ll_16x9, ll_7x5, ll_custom, ll_crop, ll_cancel;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static CropActivity mcropActivity;

    /**
     * Inserts the bitmap into the device gallery through MediaStore.Images.Media.insertImage and
     * turns the returned content path string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        mcropActivity = this;
        if (savedInstanceState != null) {
            mFrameRect = savedInstanceState.getParcelable(KEY_FRAME_RECT);
        }

        tab_layout = findViewById(R.id.tab_layout);
        ll_cancel = findViewById(R.id.ll_cancel);
        img_crop = findViewById(R.id.img_crop);
        img_custom = findViewById(R.id.img_custom);
        img_fit = findViewById(R.id.img_fit);

        // The launching Intent must carry the source image as a Uri string under the "imageUri"
        // extra.
        myUri = Uri.parse(getIntent().getExtras().getString("imageUri"));

        // bind() must run before the listeners and the load call below, because it assigns
        // img_done, img_back and mCropView, which they use.
        bind();

        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before cropping. Only the yes button starts cropImage(),
                // and either button closes the dialog.
                final Dialog dialog = new Dialog(CropActivity.this, R.style.TransparentBackground);
                dialog.setContentView(R.layout.alert_dialog);

                Button btnYes = dialog.findViewById(R.id.btn_yes);
                Button btnNo = dialog.findViewById(R.id.btn_no);

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cropImage();
                        dialog.dismiss();
                    }
                });

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropActivity.this.onBackPressed();
            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_layout.setVisibility(View.GONE);
            }
        });

        // The load is asynchronous. A restored mFrameRect positions the frame, and the outcome
        // arrives in mLoadCallback.
        mCropView.load(myUri).initialFrameRect(mFrameRect).useThumbnail(true).execute(mLoadCallback);

    }

    /**
     * Looks up the crop view, the toolbar buttons and the ratio options, and ties each ratio
     * option to a crop mode. The three fit_view indicators mark which of Fit, Custom or Crop was
     * tapped last; after any of those taps exactly one indicator is visible.
     */
    private void bind() {
        mCropView = findViewById(R.id.cropImageView);

        img_done = findViewById(R.id.img_done);
        img_back = findViewById(R.id.img_back);

        ll_FitImage = findViewById(R.id.ll_FitImage);

        fit_view2 = findViewById(R.id.fit_view2);
        img_fit = findViewById(R.id.img_fit);

        fit_view1 = findViewById(R.id.fit_view1);
        fit_view2 = findViewById(R.id.fit_view2);
        fit_view3 = findViewById(R.id.fit_view3);

        ll_1x1 = findViewById(R.id.ll_1x1);
        ll_3x4 = findViewById(R.id.ll_3x4);
        ll_4x3 = findViewById(R.id.ll_4x3);
        ll_9x16 = findViewById(R.id.ll_9x16);
        ll_16x9 = findViewById(R.id.ll_16x9);
        ll_7x5 = findViewById(R.id.ll_7x5);
        ll_custom = findViewById(R.id.ll_custom);
        ll_crop = findViewById(R.id.ll_crop);

        img_1x1 = findViewById(R.id.img_1x1);
        img_3x4 = findViewById(R.id.img_3x4);
        img_4x3 = findViewById(R.id.img_4x3);
        img_9x16 = findViewById(R.id.img_9x16);
        img_16x9 = findViewById(R.id.img_16x9);
        img_7x5 = findViewById(R.id.img_7x5);

        ll_FitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fit_view1.setVisibility(View.VISIBLE);
                fit_view2.setVisibility(View.GONE);
                fit_view3.setVisibility(View.GONE);

                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                // Resets the recorded ratio to 3:3, so the custom dialog then opens with 3 and 3.
                ratio_x = 3;
                ratio_y = 3;
            }
        });

        ll_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fit_view1.setVisibility(View.GONE);
                fit_view2.setVisibility(View.VISIBLE);
                fit_view3.setVisibility(View.GONE);
                // The dialog opens with the last applied ratio, for example 16 and 9 after the
                // 16:9 option.
                customSizeDialog("" + ratio_x, "" + ratio_y);
            }
        });

        ll_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fit_view1.setVisibility(View.GONE);
                fit_view2.setVisibility(View.GONE);
                fit_view3.setVisibility(View.VISIBLE);
                // Shows the row of fixed ratios; ll_cancel hides it again.
                tab_layout.setVisibility(View.VISIBLE);
            }
        });

        ll_1x1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                ratio_x = 3;
                ratio_y = 3;
            }
        });

        ll_3x4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                ratio_x = 3;
                ratio_y = 4;
            }
        });

        ll_4x3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                ratio_x = 4;
                ratio_y = 3;
            }
        });

        ll_9x16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                ratio_x = 9;
                ratio_y = 16;
            }
        });

        ll_16x9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                ratio_x = 16;
                ratio_y = 9;
            }
        });

        ll_7x5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 7:5 is applied through setCustomRatio, the same call the custom-size dialog
                // uses, and not through a named crop mode.
                mCropView.setCustomRatio(7, 5);
                ratio_x = 7;
                ratio_y = 5;
            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_layout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the frame as getActualCropRect() returns it, so the recreated screen can pass it
        // to initialFrameRect in onCreate.
        outState.putParcelable(KEY_FRAME_RECT, mCropView.getActualCropRect());
        outState.putParcelable(KEY_SOURCE_URI, mCropView.getSourceUri());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here. An instance destroyed after a
        // newer one has started therefore does not erase the newer instance's handle.
        if (mcropActivity == this)
            mcropActivity = null;
    }

    public void cropImage() {
        // Shows a non-cancelable spinner, then crops asynchronously from myUri. mCropCallback
        // closes the spinner on both success and failure.
        showProgress();
        mCropView.crop(myUri).execute(mCropCallback);
    }

    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            dismissProgress();
            final Intent intent = new Intent();
            // RESULT_OK is set with an empty Intent; the bitmap reaches the next screen through
            // CroppedImage and AppHelper.photoUri, not through the result.
            setResult(RESULT_OK, intent);

            CroppedImage.instance().cropped_image = cropped;
            // Also inserts the crop into the gallery so a content Uri for it is available to other
            // screens.
            AppHelper.photoUri = getImageUri(CropActivity.this, cropped);
            CropActivity.this.startActivity(new Intent(CropActivity.this, InjuryActivity.class));
            // Finishing removes the crop screen, so going back from InjuryActivity does not return
            // to it.
            finish();

        }

        @Override
        public void onError(Throwable e) {
            dismissProgress();
            // On failure the screen stays open with the current frame, so the user can try again.
            Toast.makeText(CropActivity.this, "Could not crop the image", Toast.LENGTH_SHORT).show();
        }
    };

    // Async load input Uri
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            // a frame kept from before the screen was recreated stays
            if (mFrameRect == null)
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            Toast.makeText(CropActivity.this, "Could not load the image", Toast.LENGTH_SHORT).show();
            // Nothing can be cropped without a loaded image, so the screen closes.
            finish();
        }
    };

    public void showProgress() {
        // Creates a new dialog on each call. setCancelable(false) keeps the user from dismissing
        // it while the crop runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.prompt_crop));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Guards against a call made before any dialog was created or after it has already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Asks for a whole-number width and height for a custom ratio, pre-filled with ratioX and
     * ratioY. On invalid input it reopens itself with the text as typed and shows a message
     * through DialogUtility, so the user keeps what was entered.
     */
    public void customSizeDialog(String ratioX, String ratioY) {

        final Dialog dialog = new Dialog(CropActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.custom_size);

        Button btnYes = dialog.findViewById(R.id.btn_yes);
        Button btnNo = dialog.findViewById(R.id.btn_no);
        final EditText edt_ratioX = dialog.findViewById(R.id.edt_ratioX);
        final EditText edt_ratioY = dialog.findViewById(R.id.edt_ratioY);
        edt_ratioX.setText(ratioX);
        edt_ratioY.setText(ratioY);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; each error branch below opens a fresh copy instead of
                // keeping this one.
                dialog.dismiss();

                // Checks run in order: empty or dotted width, empty height, dotted height, then
                // the pattern. The first check that fails picks the message.
                if (edt_ratioX.getText().toString().trim().isEmpty() || edt_ratioX.getText().toString().contains(".")) {
                    customSizeDialog(edt_ratioX.getText().toString(), edt_ratioY.getText().toString());
                    DialogUtility.showDialog(CropActivity.this, getString(R.string.prompt_empty_row));
                } else if (edt_ratioY.getText().toString().trim().isEmpty()) {
                    customSizeDialog(edt_ratioX.getText().toString(), edt_ratioY.getText().toString());
                    DialogUtility.showDialog(CropActivity.this, getString(R.string.prompt_empty_column));
                } else if (edt_ratioY.getText().toString().contains(".")) {
                    customSizeDialog(edt_ratioX.getText().toString(), edt_ratioY.getText().toString());
                    DialogUtility.showDialog(CropActivity.this, getString(R.string.prompt_empty_column));
                } else if (edt_ratioX.getText().toString().contains(".")) {
                    customSizeDialog(edt_ratioX.getText().toString(), edt_ratioY.getText().toString());
                    DialogUtility.showDialog(CropActivity.this, getString(R.string.prompt_empty_row));
                } else if (!edt_ratioX.getText().toString().matches("\\d{1,9}(?:\\.\\d+)?") || !edt_ratioY.getText().toString().matches("\\d{1,9}(?:\\.\\d+)?")) {
                    customSizeDialog(edt_ratioX.getText().toString(), edt_ratioY.getText().toString());
                    DialogUtility.showDialog(CropActivity.this, getString(R.string.prompt_valid_number));
                } else if (!edt_ratioX.getText().toString().trim().isEmpty() && !edt_ratioY.getText().toString().trim().isEmpty()) {
                    // Applies the typed ratio, so 7 and 5 give a 7:5 frame, and records it so the
                    // next dialog opens with these numbers.
                    mCropView.setCustomRatio(Integer.valueOf(edt_ratioX.getText().toString().trim()), Integer.valueOf(edt_ratioY.getText().toString().trim()));
                    ratio_x = Integer.valueOf(edt_ratioX.getText().toString().trim());
                    ratio_y = Integer.valueOf(edt_ratioY.getText().toString().trim());
                    dialog.dismiss();
                }

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
