/*
 * Drives HomeActivity under Robolectric. The start button opens a chooser dialog, and its camera
 * or gallery choice starts an external intent. The result, fed back through ShadowActivity, must
 * start CropActivity with the image URI as the imageUri extra. Each test builds its own resumed
 * HomeActivity through home(), and pick() and assertCrop() each read the next intent from the
 * started-activity queue, so they must be called in the order the intents were started. The last
 * two tests check StickerEmogiListAdapter binding and InjuryActivity.rotateBitmap for orientation
 * values 0 to 9.
 */
package jad.injury.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import jad.injury.photo.editor.adapter.StickerEmogiListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Clicks Start, then clicks the given choice in the newest dialog. The dialog must close on
     * that click, and the returned intent is the first one not yet read from the started-activity
     * queue.
     */
    private Intent pick(HomeActivity a, int id) {
        a.findViewById(R.id.rltv_btn_strt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        assertFalse(d.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private void assertCrop(HomeActivity a, Uri uri) {
        // Reads the next started activity, so a crop that was started earlier and never read would
        // be compared here instead.
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(uri.toString(), crop.getStringExtra("imageUri"));
    }

    @Test
    public void startOpensChooseDialog() {
        HomeActivity a = home();
        a.findViewById(R.id.rltv_btn_strt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.rltv_camera));
        assertNotNull(d.findViewById(R.id.rltv_gallery));
    }

    @Test
    public void cameraPhotoGoesToCrop() throws Exception {
        HomeActivity a = home();
        Intent cam = pick(a, R.id.rltv_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ShadowActivity sa = shadowOf(a);
        // An OK result that arrives before the output file exists starts nothing. Once the file is
        // created, the same result opens the crop screen with that URI.
        sa.receiveResult(cam, Activity.RESULT_OK, null);
        assertNull(sa.getNextStartedActivity());
        assertTrue(new File(out.getPath()).createNewFile());
        sa.receiveResult(cam, Activity.RESULT_OK, null);
        assertCrop(a, out);
        // the system ends the process while the camera is open, then brings the screen back
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        out = pick(c.get(), R.id.rltv_camera).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(new File(out.getPath()).createNewFile());
        Bundle state = new Bundle();
        // Saving state before destroy, and then clearing the static outputFileUri, leaves the
        // Bundle as the only place the capture URI survives. The recreated screen must still hand
        // that URI to crop.
        c.pause().stop().saveInstanceState(state).destroy();
        HomeActivity.outputFileUri = null;
        a = Robolectric.buildActivity(HomeActivity.class).setup(state).get();
        // The result is delivered directly with REQUEST_CODE_TAKE_PICTURE because this new
        // instance did not start the camera intent itself.
        a.onActivityResult(HomeActivity.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_OK, null);
        assertCrop(a, out);
    }

    @Test
    public void galleryPickGoesToCrop() {
        HomeActivity a = home();
        Intent gal = pick(a, R.id.rltv_gallery);
        assertEquals(Intent.ACTION_PICK, gal.getAction());
        assertEquals("image/*", gal.getType());
        Uri img = Uri.parse("content://media/external/images/media/7");
        // A cancelled pick starts nothing; an OK result carrying the URI as data opens crop with
        // the URI's string form.
        shadowOf(a).receiveResult(gal, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a).receiveResult(gal, Activity.RESULT_OK, new Intent().setData(img));
        assertCrop(a, img);
    }

    @Test
    public void myWorkOpensMyWork() {
        HomeActivity a = home();
        a.findViewById(R.id.rltv_btn_mywork).performClick();
        assertEquals(MyWorkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsHidden() {
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void stickerAdapterBindsBitmaps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap[] bm = {Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(6, 2, Bitmap.Config.ARGB_8888)};
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(new StickerEmogiListAdapter(host, bm));
        host.setContentView(rv);
        // Idling the main looper lets the RecyclerView run its layout pass; before that no
        // children exist and the count would be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView v = (ImageView) rv.getChildAt(i);
            assertEquals(R.id.sticker_img, v.getId());
            // assertSame requires each row to show the very Bitmap instance passed to the adapter
            // at the same position.
            assertSame(bm[i], ((BitmapDrawable) v.getDrawable()).getBitmap());
        }
    }

    @Test
    public void rotateBitmapFollowsExifOrientation() {
        // n and m are the tails of Robolectric's matrix description: n has no post-step and m has
        // a scale(-1, 1) post-step. set[o - 2] is the expected setter part for orientation o.
        String n = ", post=[]", m = ", post=[scale -1.0 1.0]";
        String[] set = {"scale=-1.0 1.0}" + n, "rotate=180.0}" + n, "rotate=180.0}" + m,
                "rotate=90.0}" + m, "rotate=90.0}" + n, "rotate=-90.0}" + m, "rotate=-90.0}" + n};
        for (int o = 0; o <= 9; o++) {
            Bitmap src = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
            // Two corner pixels of distinct colours let the unchanged cases confirm that no pixel
            // moved.
            src.setPixel(0, 0, 0xFFFF0000);
            src.setPixel(2, 1, 0xFF0000FF);
            Bitmap r = InjuryActivity.rotateBitmap(src, o);
            // Values 0, 1 and 9 return the source itself, unrecycled; values 2 to 8 recycle it and
            // return a new bitmap. From 5 upward, width and height swap: for example, o = 6 turns
            // the 3×2 source into 2×3 and matches set[4], a plain 90 degree rotation.
            if (o < 2 || o > 8) {
                assertSame(src, r);
                assertFalse(src.isRecycled());
                assertEquals(0xFFFF0000, r.getPixel(0, 0));
                assertEquals(0xFF0000FF, r.getPixel(2, 1));
                continue;
            }
            assertTrue(src.isRecycled());
            assertEquals(o < 5 ? 3 : 2, r.getWidth());
            assertEquals(o < 5 ? 2 : 3, r.getHeight());
            String d = ((ShadowLegacyBitmap) Shadow.extract(r)).getDescription();
            assertTrue(o + ": " + d, d.endsWith("set={" + set[o - 2] + "] with filter"));
        }
    }
}
