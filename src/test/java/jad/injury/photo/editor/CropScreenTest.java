/*
 * Robolectric tests of the crop screen, driven by a generated 1600 by 1000 PNG served from a
 * registered content URI. Each test resets the shared CroppedImage and AppHelper state, builds
 * CropActivity on that URI, then clicks views and reads the crop view's rectangle in photo pixels,
 * the custom-ratio dialog's fields and alerts, and the next started activity. Because every pixel
 * encodes its own coordinates, the corner pixels of the cropped bitmap show exactly which region
 * was cut.
 */
package jad.injury.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {
    static final int W = 1600, H = 1000; // larger than the thumbnail the screen shows
    static byte[] png; // each pixel holds its own place: x << 10 | y
    CropActivity a;

    @Before
    public void start() {
        // Built once and kept in the static field, so the encode cost is paid by the first test
        // only.
        if (png == null) {
            int[] px = new int[W * H];
            // Example: i = 1601 is x 1, y 1, giving 1 << 10 | 1 = 1025. y up to 999 fits 10 bits
            // and x up to 1599 fits the next 11, so both fit the 24 colour bits and survive
            // lossless PNG.
            for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | (i % W) << 10 | i / W;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(px, W, H, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            png = out.toByteArray();
        }
        Uri uri = Uri.parse("content://gallery/photo");
        // The supplier returns a fresh stream on each open, so the activity can read the photo
        // more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        // Static state left by an earlier test could otherwise satisfy this test's assertions
        // about the crop result and saved URI.
        CroppedImage.instance().cropped_image = null;
        AppHelper.photoUri = null;
        a = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("imageUri", uri.toString())).setup().get();
    }

    void click(int id) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(a.findViewById(id).performClick());
    }

    void assertFrame(float rx, float ry) {
        // The frame must have ratio rx:ry, reach the full width or full height, and be centred:
        // left + right = W and top + bottom = H. Example: a 3:4 frame is 750 by 1000 at x
        // 425..1175.
        RectF f = a.mCropView.getActualCropRect();
        assertEquals(rx / ry, f.width() / f.height(), 0.001);
        assertTrue(f.width() == W || f.height() == H);
        assertEquals(new RectF(0, 0, W, H), new RectF(f.left + f.right - W, f.top + f.bottom - H, W, H));
    }

    void assertMarks(int... v) {
        // The three fit marks, shown in order for fit image, custom and 1:1 in the tests below.
        int[] ids = {R.id.fit_view1, R.id.fit_view2, R.id.fit_view3};
        for (int i = 0; i < 3; i++) assertEquals(v[i], a.findViewById(ids[i]).getVisibility());
    }

    Dialog custom() {
        // Returns the single showing dialog that holds the ratio X field, null when none shows,
        // and fails if two show.
        Dialog d = null;
        for (Dialog s : ShadowDialog.getShownDialogs()) {
            if (s.isShowing() && s.findViewById(R.id.edt_ratioX) != null) {
                assertNull("one custom_size at a time", d);
                d = s;
            }
        }
        return d;
    }

    EditText field(int id) {
        return custom().findViewById(id);
    }

    String ratio() {
        return field(R.id.edt_ratioX).getText() + ":" + field(R.id.edt_ratioY).getText();
    }

    void enter(String x, String y) {
        field(R.id.edt_ratioX).setText(x);
        field(R.id.edt_ratioY).setText(y);
        custom().findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void opensThePhotoWithASquareFrame() {
        // The starting square is the largest that fits, 1000 by 1000, centred across 1600: x 300
        // to 1300.
        assertEquals(new RectF(300, 0, 1300, 1000), a.mCropView.getActualCropRect());
    }

    @Test
    public void ratioBarSetsTheFrame() {
        View tab = a.findViewById(R.id.tab_layout);
        assertEquals(View.GONE, tab.getVisibility());
        click(R.id.ll_crop);
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertMarks(View.GONE, View.GONE, View.VISIBLE);
        // Each row holds a ratio button, then the ratio's x and y parts.
        int[][] bar = {{R.id.ll_3x4, 3, 4}, {R.id.ll_4x3, 4, 3}, {R.id.ll_9x16, 9, 16}, {R.id.ll_16x9, 16, 9}, {R.id.ll_7x5, 7, 5}, {R.id.ll_1x1, 1, 1}};
        for (int[] r : bar) {
            click(r[0]);
            assertFrame(r[1], r[2]);
        }
        click(R.id.ll_FitImage);
        assertFrame(W, H);
        assertMarks(View.VISIBLE, View.GONE, View.GONE);
        click(R.id.ll_cancel);
        assertEquals(View.GONE, tab.getVisibility());
    }

    @Test
    public void customRatioChecksEachField() {
        click(R.id.ll_16x9);
        click(R.id.ll_custom);
        assertMarks(View.GONE, View.VISIBLE, View.GONE);
        assertEquals("16:9", ratio());
        int row = R.string.prompt_empty_row, column = R.string.prompt_empty_column, number = R.string.prompt_valid_number;
        // A blank or fractional row field gives the empty-row prompt, a blank or fractional column
        // field the empty-column prompt, letters the number prompt.
        Object[][] bad = {{"", "5", row}, {"2.5", "5", row}, {"4", " ", column}, {"4", "1.5", column}, {"a", "5", number}, {"4", "b", number}};
        for (Object[] c : bad) {
            enter((String) c[0], (String) c[1]);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals(a.getString((Integer) c[2]), shadowOf(alert).getMessage());
            alert.dismiss();
            // After each rejected entry the dialog keeps what was typed and the frame stays at the
            // previous 16:9.
            assertEquals(c[0] + ":" + c[1], ratio());
            assertFrame(16, 9);
        }
        enter("5", "2");
        // A valid entry closes the dialog and sets the frame; reopening shows the last ratio
        // entered.
        assertNull(custom());
        assertFrame(5, 2);
        click(R.id.ll_custom);
        assertEquals("5:2", ratio());
    }

    @Test
    public void doneCropsTheFrameAndOpensTheEditor() {
        click(R.id.img_done);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        // Answering no in the confirm dialog crops nothing and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        click(R.id.ll_3x4);
        // Dragging far past the right edge pins the 3:4 frame, 750 wide at full height, against
        // the photo's right side, spanning x 850 to 1599.
        a.mCropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        a.mCropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, 100, 0));
        click(R.id.img_done);
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_yes).performClick();
        assertFalse(ask.isShowing());
        // The crop shows a progress dialog with the crop prompt, which is dismissed by the time
        // the result is ready.
        ProgressDialog p = (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals(a.getString(R.string.prompt_crop), shadowOf(p).getMessage());
        assertFalse(p.isShowing());
        Bitmap c = CroppedImage.instance().cropped_image;
        assertEquals(750 + "x" + H, c.getWidth() + "x" + c.getHeight());
        // Top-left pixel encodes x 850, y 0; bottom-right encodes x 1599, y 999, proving the exact
        // region was cut.
        assertEquals(850 << 10, c.getPixel(0, 0) & 0xFFFFFF);
        assertEquals((W - 1) << 10 | H - 1, c.getPixel(749, H - 1) & 0xFFFFFF);
        assertEquals("content://media/", AppHelper.photoUri.toString().substring(0, 16));
        assertEquals(InjuryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backReturnsToTheStartScreen() {
        // Back finishes the screen without starting any other activity.
        click(R.id.img_back);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
