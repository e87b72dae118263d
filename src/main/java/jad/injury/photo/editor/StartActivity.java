/*
 * Runs the start screen of the photo editor. Two buttons pass through a permission check and then
 * either open a camera/gallery chooser or go to the saved-work screen. Any image obtained is
 * handed to CropActivity as a URI string extra named imageUri. The shared click field records
 * which button was pressed, so NextScreen resumes the right path whether it is called straight
 * from the click or later from onRequestPermissionsResult. The same activity runs a Play Billing
 * client for one remove-ads product: past purchases are restored into the REMOVE_ADS flag, and new
 * ones are acknowledged before that flag is set and the ad views are hidden.
 */
package jad.injury.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;

import jad.injury.photo.editor.appads.AdNetworkClass;

import java.io.File;
import java.util.List;

import rb.exit.nativelibrary.MyExitView;

/**
 * Acts as the billing client's PurchasesUpdatedListener, because InAppBillingSetup passes this
 * activity to setListener, so every purchase result from launchBillingFlow comes back through
 * onPurchasesUpdated.
 */
public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener
{
    /**
     * Request codes that onActivityResult compares to tell a gallery pick from a camera capture,
     * so the two values must differ.
     */
    private final int PICK_GALLERY_IMAGE = 101;
    private final int PICK_CAMERA_IMAGE = 102;
    RelativeLayout rltv_btn_strt, rltv_btn_mywork;
    ImageView img_information, img_ad_free;
    /**
     * Public and static so other screens can read it; in this class it is set to 1 only when the
     * gallery option is chosen.
     */
    public static int PIPVALUE;
    public static boolean IsFromFolder;
    /**
     * 1 means the start button and 2 means the my-work button; NextScreen treats any value other
     * than 1, including the initial 0, as my-work.
     */
    int click;

    File watermark_folder;
    PermissionClass permissionClass = new PermissionClass(this);

    Animation objAnimation;
    /**
     * Static reference to the current instance, set in onCreate and passed to
     * EUGeneralClass.ExitDialog on back press.
     */
    public static Activity start_activity;

    // FOR IN APP PURCHASE
    private BillingClient mBillingClient;
    // END

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_start);
            start_activity = this;
            if (savedInstanceState != null)
                cameraPath = savedInstanceState.getString("cameraPath");

            // Must run before the camera option can be used, since the camera click builds
            // cameraPath from destination_camera.
            MakeDirectory();

            MyExitView.init(StartActivity.this);

            // Installs a VmPolicy built with no checks enabled, replacing whatever VM policy was
            // active for the process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // FOR IN APP PURCHASE
            InAppBillingSetup();
            // END

            objAnimation = AnimationUtils.loadAnimation(StartActivity.this, R.anim.button_push);

            // A folder named after the app_name string at the root of external storage; mkdir
            // creates only this last level, not missing parents.
            watermark_folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            if (!watermark_folder.exists())
                watermark_folder.mkdir();

            rltv_btn_strt = findViewById(R.id.rltv_btn_strt);
            rltv_btn_strt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Records the choice before the permission check, because the permission
                    // result may arrive later and NextScreen reads this value then.
                    click = 1;
                    // With permission already held the flow continues at once; otherwise the
                    // outcome arrives in onRequestPermissionsResult, which calls NextScreen with
                    // the click value stored above.
                    if (PermissionClass.HasPermission())
                        NextScreen();
                    else
                        permissionClass.RequestPermissions();
                }
            });

            rltv_btn_mywork = findViewById(R.id.rltv_btn_mywork);
            rltv_btn_mywork.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same permission pattern as the start button, but value 2 makes NextScreen
                    // open the saved-work screen.
                    click = 2;
                    if (PermissionClass.HasPermission())
                        NextScreen();
                    else
                        permissionClass.RequestPermissions();
                }
            });

            img_information = findViewById(R.id.img_information);
            img_information.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(StartActivity.this, InfoActivity.class);
                    startActivity(intent);
                }
            });

            img_ad_free = findViewById(R.id.img_ad_free);
            img_ad_free.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only asks for confirmation here; the billing flow itself starts from the
                    // dialog's Purchase button.
                    ConformPurchaseDialog();
                }
            });
        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    /**
     * requestCode is not checked, so any permission result delivered to this activity re-tests
     * PermissionClass.HasPermission and can continue into NextScreen. If permission is still
     * missing and checkRequestPermissionRationale returns false, a settings dialog is shown
     * instead of asking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (PermissionClass.HasPermission())
            NextScreen();
        else if (!PermissionClass.checkRequestPermissionRationale())
            PermissionClass.openSettingDialog();
    }

    public void NextScreen()
    {
        // Only 1 opens the image chooser; every other value goes to MyWorkActivity.
        if (click == 1)
            openDialogGallery();
        else
        {
            // Sets the shared flag before MyWorkActivity starts, so that screen can see it was
            // opened from here.
            EUGeneralHelper.is_come_from_start = true;
            startActivity(new Intent(this, MyWorkActivity.class));
        }
    }

    /**
     * True from API 30 upward: SDK_INT 29 gives false and 30 gives true.
     */
    public static boolean isSdkHigherThan29()
    {
        return Build.VERSION.SDK_INT > 29;
    }

    /**
     * Absolute path of the file the camera app writes to; it is saved in onSaveInstanceState and
     * read back both in onCreate and in onActivityResult.
     */
    String cameraPath;

    /**
     * Shows a chooser dialog whose two options each dismiss it and start an activity for a result,
     * handled later in onActivityResult.
     */
    private void openDialogGallery()
    {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_choose_image);

        RelativeLayout rltv_camera = dialog.findViewById(R.id.rltv_camera);
        RelativeLayout rltv_gallery = dialog.findViewById(R.id.rltv_gallery);

        rltv_camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is always temp.jpg inside destination_camera, so each capture replaces
                // the previous one.
                cameraPath = destination_camera + File.separator + "temp" + ".jpg";
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app; the camera app gets a content URI instead of a raw file
                // path.
                Uri uri = FileProvider.getUriForFile(StartActivity.this, getApplicationContext().getPackageName() + ".provider", new File(cameraPath));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(cameraIntent, PICK_CAMERA_IMAGE);
            }
        });

        rltv_gallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    PIPVALUE = 1;
                    dialog.dismiss();

                    Intent gallery_intent = new Intent(Intent.ACTION_PICK);
                    gallery_intent.setType("image/*");
                    startActivityForResult(gallery_intent, PICK_GALLERY_IMAGE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }


    // FOR CROP IMAGE
    File destination_crop, destination_camera;

    /**
     * Creates DCIM/Crop/Crop Folder and DCIM/Camera/CameraFolder under public external storage;
     * mkdirs also creates any missing parent folders.
     */
    private void MakeDirectory()
    {
        // FOR CROP IMAGE
        destination_crop = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Crop" + "/" + "Crop Folder" + "/");
        if (!destination_crop.exists())
        {
            destination_crop.mkdirs();
        }
        // END

        // FOR CAMERA
        destination_camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera" + "/" + "CameraFolder" + "/");
        if (!destination_camera.exists())
        {
            destination_camera.mkdirs();
        }
        // END
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps cameraPath across recreation so the camera result can still locate its file.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks stop here, so neither branch below runs without RESULT_OK.
        if (resultCode != RESULT_OK)
            return;
        // For the gallery, the picked content URI is passed on unchanged as a string.
        if (requestCode == PICK_GALLERY_IMAGE)
        {
            Uri uri = data.getData();
            Intent i = new Intent(StartActivity.this, CropActivity.class);
            i.putExtra("imageUri", uri.toString());
            startActivity(i);
        }
        else if (requestCode == PICK_CAMERA_IMAGE)
        {
            String imgUri = "file://" + cameraPath;
            Intent i = new Intent(StartActivity.this, CropActivity.class);
            i.putExtra("imageUri", imgUri);
            startActivity(i);
        }
    }

    // FOR IN APP PURCHASE
    private void InAppBillingSetup()
    {
        // Allows pending one-time purchases, so a purchase can first arrive in the PENDING state;
        // handlePurchase acts only on PURCHASED.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases(pendingPurchasesParams).setListener(this).build();

        // The connection is set up asynchronously, and both callbacks are empty, so no action
        // follows a setup result or a disconnect.
        mBillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {

            }

            @Override
            public void onBillingServiceDisconnected()
            {

            }
        });

        // Restores an earlier remove-ads purchase into the saved flag each time this activity is
        // created.
        queryPurchases();
    }

    /**
     * Reuses the dialog_rate layout and overrides its header, message and button texts for the
     * purchase prompt.
     */
    private void ConformPurchaseDialog()
    {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button dialog_conform_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_conform_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView dialog_conform_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView dialog_conform_txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        dialog_conform_txt_header.setText("In-App Purchase");
        dialog_conform_txt_message.setText("With purchasing this item all ads from application will be removed.");
        dialog_conform_btn_yes.setText("Purchase");
        dialog_conform_btn_no.setText("Cancel");

        dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Any exception from starting the purchase is only printed, and the dialog is
                    // dismissed in every case.
                    InAppPurchase();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                conform_dialog.dismiss();
            }
        });

        dialog_conform_btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Looks up details for the single INAPP product REMOVE_ADS_PRODUCT_ID, then launches the
     * billing flow for the matching entry; the purchase outcome arrives later in
     * onPurchasesUpdated.
     */
    private void InAppPurchase()
    {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener()
        {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList)
            {
                // An empty details list launches nothing, and entries with any other product id
                // are skipped.
                for (ProductDetails productDetails : productDetailsList)
                {
                    String productId = productDetails.getProductId();

                    if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId))
                    {
                        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                        BillingResult billingResult1 = mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                        int responseCode = billingResult1.getResponseCode();
                    }
                }
            }
        });
    }

    /**
     * Asks the billing client for owned INAPP purchases and sets REMOVE_ADS to true when any of
     * them lists the remove-ads product id. It never sets the flag to false, and it does not look
     * at purchase state or acknowledgement.
     */
    private void queryPurchases()
    {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list)
            {
                // A null list ends the callback; an empty list also leaves the flag as it was.
                if (list == null)
                    return;
                if (!list.isEmpty())
                {
                    for (Purchase purchase : list)
                    {
                        List<String> skus = purchase.getProducts();
                        if (skus.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID))
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
    {
        // On OK every returned purchase goes through handlePurchase. USER_CANCELED does nothing,
        // ITEM_ALREADY_OWNED marks ads as removed at once, and any other response code falls
        // through with no action.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
        {
            for (Purchase purchase : list)
            {
                handlePurchase(purchase);
            }
        }
        else if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {

        }
        else if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Acts only on purchases in the PURCHASED state, so pending purchases are left untouched. An
     * unacknowledged purchase is acknowledged first, and the flag is set only if that call returns
     * OK; that branch does not check the product id. An already acknowledged purchase sets the
     * flag only when its products include the remove-ads id.
     */
    private void handlePurchase(Purchase purchase)
    {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
        {
            acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener()
            {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult)
                {
                    // Logs the acknowledgement response code and debug message at error level
                    // under the tag "result".
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };

            if (!purchase.isAcknowledged())
            {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
            else
            {
                List<String> skus = purchase.getProducts();
                if (skus.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID))
                {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }
    // END

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every return to this screen, so the banner ad and the ad-free icon reflect any
        // purchase made in the meantime.
        AdMobConsent();
    }

    private void AdMobConsent()
    {
        // Sets the shared ad-closed flag to true before the banner ad is loaded.
        EUGeneralHelper.is_ad_closed = true;

        // LOAD RECTANGLE BANNER AD
        LoadBannerRectangleAd();
        // END
        
        ShowHideAdFreeIcon();
    }

    /**
     * Shows the ad-free icon only when all three hold: the device is online, the user is a Google
     * Play user, and ads are not yet purchased. Every other combination hides it.
     */
    private void ShowHideAdFreeIcon()
    {
        if (EUGeneralClass.isOnline(this))
        {
            if (EUGeneralHelper.IsGooglePlayUser())
            {
                if (!EUGeneralHelper.IsAdPurchased())
                {
                    img_ad_free.setVisibility(View.VISIBLE);
                }
                else
                {
                    img_ad_free.setVisibility(View.GONE);
                }
            }
            else
            {
                img_ad_free.setVisibility(View.GONE);
            }
        }
        else
        {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    private void LoadBannerRectangleAd()
    {
        AdNetworkClass.ShowBannerRectangleAd(this, findViewById(R.id.ad_layout));
    }

    /**
     * Looks up img_ad_free again before hiding it, then hides both the ad layout and the icon
     * after a purchase is confirmed.
     */
    private void HideViews()
    {
        AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // The special exit screen from MyExitView is used only when ads are not purchased, the
        // device is online and the user is a Google Play user; every other case shows
        // EUGeneralClass.ExitDialog.
        boolean is_remove_ads_purchased = EUGeneralHelper.IsAdPurchased();

        if (!is_remove_ads_purchased)
        {
            if (EUGeneralClass.isOnline(this))
            {
                boolean is_google_play_user = EUGeneralHelper.IsGooglePlayUser();

                // Here is_remove_ads_purchased is always false, because this branch runs only when
                // no purchase was found.
                if (is_google_play_user)
                    MyExitView.OpenExitScreen(is_remove_ads_purchased, is_google_play_user, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                else
                    EUGeneralClass.ExitDialog(this, start_activity);
            }
            else
                EUGeneralClass.ExitDialog(this, start_activity);
        }
        else
        {
            EUGeneralClass.ExitDialog(this, start_activity);
        }
    }
}
