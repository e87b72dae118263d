/*
 * Drives StartActivity under Robolectric through its permission flow, the gallery and camera
 * choices, My Work, the info screen, the ad-free purchase path and the exit dialog. State is
 * shared through the Application (installer package, granted permissions, connectivity),
 * FastSave's remove-ads flag and static EUGeneralHelper fields. For that reason, helpers such as
 * installer(), grant(), offline() and paid() must run before start() or be followed by resume()
 * for the screen to see their effect. Billing is observed by swapping the activity's private
 * mBillingClient for Client through spy(). Interactions are followed by idling the main looper so
 * that posted work and dialogs settle before the assertions.
 */
package jad.injury.photo.editor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.*;
import com.appizona.yehiahd.fastsave.FastSave;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<StartActivity> c;
    private StartActivity a;

    /** Wraps the billing stand-in, logs product answers, the flow and acknowledgements; owns what the test puts in owned. */
    static class Client extends BillingClient {
        /**
         * The client the activity created; connection and product-detail calls are forwarded to
         * it.
         */
        final BillingClient real;
        final List<String> log = new ArrayList<>();
        final List<Purchase> owned = new ArrayList<>();
        Client(BillingClient real) { this.real = real; }
        public void startConnection(BillingClientStateListener l) { real.startConnection(l); }
        /**
         * Answers at once on the calling thread with code 0, which is OK in BillingResponseCode,
         * together with whatever purchases the test placed in owned.
         */
        public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(result(0), owned); }
        public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            // Logs each returned product id before passing the same answer on, so the log shows
            // which products the screen asked for.
            real.queryProductDetailsAsync(p, (r, d) -> { d.forEach(x -> log.add(x.getProductId())); l.onProductDetailsResponse(r, d); });
        }
        public BillingResult launchBillingFlow(Activity x, BillingFlowParams p) { log.add("flow"); return real.launchBillingFlow(x, p); }
        /**
         * Only logs and reports OK; the acknowledgement never reaches the wrapped client.
         */
        public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { log.add("ack"); l.onAcknowledgePurchaseResponse(result(0)); }
    }

    static BillingResult result(int code) { return BillingResult.newBuilder().setResponseCode(code).build(); }

    static Purchase purchase(int state, boolean ack) throws Exception {
        // Builds a purchase of the remove-ads product from JSON, with the given state and
        // acknowledged flag, a fixed token and an empty signature.
        return new Purchase("{\"productIds\":[\"" + EUGeneralHelper.REMOVE_ADS_PRODUCT_ID + "\"],\"purchaseState\":" + state + ",\"acknowledged\":" + ack + ",\"purchaseToken\":\"t\"}", "");
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    void start() { c = Robolectric.buildActivity(StartActivity.class).setup(); a = c.get(); idle(); }

    /**
     * Pausing and then resuming reruns the screen's onResume checks without rebuilding it.
     */
    void resume() { c.pause().resume(); idle(); }

    void click(int id) { a.findViewById(id).performClick(); idle(); }

    static View dlg(int id) { return ShadowDialog.getLatestDialog().findViewById(id); }

    static String text(int id) { return ((TextView) dlg(id)).getText().toString(); }

    int vis(int id) { return a.findViewById(id).getVisibility(); }

    Intent next() { return shadowOf(a).getNextStartedActivity(); }

    static Intent opened(Intent i, Class<?> screen) { assertEquals(screen.getName(), i.getComponent().getClassName()); return i; }

    /**
     * com.android.vending is the installer package name of the Play Store.
     */
    void play() { installer("com.android.vending"); }

    void installer(String store) {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), store);
        // Runs the Application's onCreate again so that app-level setup sees the new installer
        // name.
        app.onCreate();
    }

    void offline() { shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); }

    void grant() { shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, CAMERA); }

    /**
     * Sends request code 1 with a zero-filled result array. The tests change only what
     * shadowOf(app) grants, so the screen's response follows the permissions actually granted
     * rather than this array.
     */
    void answerPermissions() { a.onRequestPermissionsResult(1, PermissionClass.permissions(), new int[2]); idle(); }

    static void paid(boolean b) { FastSave.getInstance().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, b); }

    Client spy() throws Exception {
        // mBillingClient is private, so reflection swaps in a Client that wraps the original;
        // later calls from the screen go through the wrapper.
        Field f = StartActivity.class.getDeclaredField("mBillingClient");
        f.setAccessible(true);
        Client b = new Client((BillingClient) f.get(a));
        f.set(a, b);
        return b;
    }

    @Test
    public void screenShowsButtonsAndAdFreeIconOnlyOnlineForUnpaidPlayUsers() {
        // An installer other than the Play Store hides the ad-free icon, even on a fresh, unpaid
        // start.
        installer("com.other.store");
        start();
        for (int id : new int[]{R.id.rltv_btn_strt, R.id.rltv_btn_mywork, R.id.img_information})
            assertTrue(a.findViewById(id).isShown());
        assertEquals(View.GONE, vis(R.id.img_ad_free));
        play();
        // ad_layout is shown by hand so that the assertions below can see resume hide it;
        // afterwards it holds one child.
        a.findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
        resume();
        assertEquals(View.VISIBLE, vis(R.id.img_ad_free));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ad_layout)).getChildCount());
        assertEquals(View.GONE, vis(R.id.ad_layout));
        // Being paid hides the icon, and being unpaid but offline hides it as well.
        paid(true);
        resume();
        assertEquals(View.GONE, vis(R.id.img_ad_free));
        paid(false);
        offline();
        resume();
        assertEquals(View.GONE, vis(R.id.img_ad_free));
    }

    @Test
    public void startAsksForPermissionsAndOpensChooserOnceBothGranted() {
        start();
        click(R.id.rltv_btn_strt);
        // Start with nothing granted requests the media-images and camera permissions, in that
        // order.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_MEDIA_IMAGES, CAMERA}, r.requestedPermissions);
        // With a rationale pending for the camera, and then with only media images granted,
        // answering shows no dialog at all. The chooser appears only once both permissions are
        // granted.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answerPermissions();
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        answerPermissions();
        assertNull(ShadowDialog.getLatestDialog());
        grant();
        answerPermissions();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(dlg(R.id.rltv_gallery));
    }

    @Test
    public void permissionsRefusedForGoodOfferSettingsPage() {
        start();
        click(R.id.rltv_btn_strt);
        // Cleared so that the later next() sees only what the dialog buttons start.
        shadowOf(a).clearNextStartedActivities();
        // With nothing granted and no rationale set, the answer opens the confirm dialog.
        answerPermissions();
        Dialog d = ShadowDialog.getLatestDialog();
        dlg(R.id.dialog_conform_btn_no).performClick();
        assertFalse(d.isShowing());
        assertNull(next());
        answerPermissions();
        // Yes opens this package's app-details settings page and dismisses the dialog.
        dlg(R.id.dialog_conform_btn_yes).performClick();
        Intent i = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:jad.injury.photo.editor", i.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryPickOpensCropWithTheUri() {
        grant();
        start();
        click(R.id.rltv_btn_strt);
        // The permissions were granted before start, so Start asks for none and goes straight to
        // the chooser.
        assertNull(shadowOf(a).getLastRequestedPermission());
        dlg(R.id.rltv_gallery).performClick();
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals("content://media/7", opened(next(), CropActivity.class).getStringExtra("imageUri"));
    }

    @Test
    public void cameraCaptureOpensCropWithTheFileUnlessCancelled() {
        // Places the public directories inside external storage so the capture file falls under
        // the FileProvider's external-files root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        grant();
        start();
        click(R.id.rltv_btn_strt);
        dlg(R.id.rltv_camera).performClick();
        Intent cam = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The camera receives a content URI from the app's provider for
        // DCIM/Camera/CameraFolder/temp.jpg.
        assertEquals("content://jad.injury.photo.editor.provider/external_files/DCIM/Camera/CameraFolder/temp.jpg",
                cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class).toString());
        shadowOf(a).receiveResult(cam, Activity.RESULT_CANCELED, null);
        assertNull(next());
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/CameraFolder/temp.jpg");
        assertEquals("file://" + f, opened(next(), CropActivity.class).getStringExtra("imageUri"));
    }

    @Test
    public void myWorkOpensMyWorkAfterPermissionCheck() {
        // Cleared first so the final check proves that this flow set the flag.
        EUGeneralHelper.is_come_from_start = false;
        start();
        click(R.id.rltv_btn_mywork);
        // Without permissions, My Work first launches the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        grant();
        answerPermissions();
        opened(next(), MyWorkActivity.class);
        assertTrue(EUGeneralHelper.is_come_from_start);
    }

    @Test
    public void infoScreenOffersFeedbackRatePolicyAndBack() {
        start();
        click(R.id.img_information);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, opened(next(), InfoActivity.class)).setup().get();
        String[][] rows = {{"rltv_feedback", Intent.ACTION_SENDTO, "mailto:" + EUGeneralHelper.feedback_email_id},
                {"rltv_rate", Intent.ACTION_VIEW, EUGeneralHelper.rate_url + "jad.injury.photo.editor"},
                {"rltv_privacy_policy", Intent.ACTION_VIEW, EUGeneralHelper.privacy_policy_url}};
        for (String[] row : rows) {
            // Ids are looked up by name so each row's id, expected action and expected data stay
            // together in rows.
            info.findViewById(info.getResources().getIdentifier(row[0], "id", info.getPackageName())).performClick();
            Intent i = shadowOf(info).getNextStartedActivity();
            assertEquals(row[1], i.getAction());
            assertEquals(row[2], i.getDataString());
        }
        info.findViewById(R.id.img_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void adFreeIconOffersPurchaseWhichStaysUnpaid() throws Exception {
        play();
        start();
        // Swapped after setup, so only billing calls made from the clicks onward are logged.
        Client b = spy();
        click(R.id.img_ad_free);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("In-App Purchase", text(R.id.dialog_conform_txt_header));
        assertTrue(text(R.id.dialog_conform_txt_message).contains("ads"));
        assertEquals("Purchase", text(R.id.dialog_conform_btn_yes));
        assertEquals("Cancel", text(R.id.dialog_conform_btn_no));
        dlg(R.id.dialog_conform_btn_no).performClick();
        assertFalse(d.isShowing());
        // Cancel closes the dialog without making any billing call.
        assertTrue(b.log.isEmpty());
        click(R.id.img_ad_free);
        dlg(R.id.dialog_conform_btn_yes).performClick();
        idle();
        // Purchase first queries the remove-ads product and then launches the flow. Because no
        // purchase is reported back, the flag stays off and the icon stays visible.
        assertEquals(List.of(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "flow"), b.log);
        assertFalse(EUGeneralHelper.IsAdPurchased());
        assertEquals(View.VISIBLE, vis(R.id.img_ad_free));
    }

    @Test
    public void purchasesStoreRemoveAdsAndHideAdViews() throws Exception {
        play();
        start();
        assertFalse(EUGeneralHelper.IsAdPurchased());
        Client b = spy();
        // A pending purchase does not set the flag.
        a.onPurchasesUpdated(result(0), List.of(purchase(Purchase.PurchaseState.PENDING, true)));
        assertFalse(EUGeneralHelper.IsAdPurchased());
        bought(0, purchase(Purchase.PurchaseState.PURCHASED, true));
        bought(0, purchase(Purchase.PurchaseState.PURCHASED, false));
        // Of the two purchased updates, only the unacknowledged one is acknowledged, so the log
        // holds a single ack.
        assertEquals(List.of("ack"), b.log);
        // ITEM_ALREADY_OWNED with a null list still sets the flag.
        bought(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, null);
        paid(false);
        b.owned.add(purchase(Purchase.PurchaseState.PURCHASED, true));
        // queryPurchases is private. With the flag reset and an owned, acknowledged purchase in
        // Client, it restores the flag by itself.
        Method query = StartActivity.class.getDeclaredMethod("queryPurchases");
        query.setAccessible(true);
        query.invoke(a);
        assertTrue(EUGeneralHelper.IsAdPurchased());
    }

    void bought(int code, Purchase p) {
        // Resets the flag and resumes so the icon shows again, and shows ad_layout by hand so that
        // hiding it can be observed. After the update, the flag must be set and both views gone.
        paid(false);
        resume();
        a.findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, vis(R.id.img_ad_free));
        a.onPurchasesUpdated(result(code), p == null ? null : List.of(p));
        idle();
        assertTrue(EUGeneralHelper.IsAdPurchased());
        assertEquals(View.GONE, vis(R.id.img_ad_free));
        assertEquals(View.GONE, vis(R.id.ad_layout));
    }

    @Test
    public void backAsksToExitYesFinishesNoStays() {
        play();
        start();
        // Online with a Play install, the dialog is titled Exit; offline, a fresh screen shows a
        // dialog with another title. In both cases No keeps the screen, Yes finishes it, and the
        // dialog closes either way.
        back(false, true);
        back(true, true);
        offline();
        start();
        back(false, false);
        back(true, false);
    }

    void back(boolean yes, boolean exitScreen) {
        a.onBackPressed();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(exitScreen, "Exit".equals(String.valueOf(shadowOf(d).getTitle())));
        d.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(yes, a.isFinishing());
        assertFalse(d.isShowing());
    }
}
