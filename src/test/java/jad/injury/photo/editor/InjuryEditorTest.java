/*
 * Robolectric tests of the injury sticker editor. setUp clears the static lock list, counters and
 * AppHelper fields that InjuryActivity reads, points photoUri at a URI whose decode hints say 400
 * by 200, builds the activity and runs the looper a second ahead. Helpers build multi-pointer
 * MotionEvents, tap a list child at its centre, drag a SeekView and add bandage stickers. Stickers
 * sit in frame_output after its first three children, and their layers sit in Setlock_list,
 * mirrored by array_lock. Tests cover panels, layer selection and deletion, sliders, joystick,
 * zoom, preview, handles, gestures, texture size and saving.
 */
package jad.injury.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import jad.injury.photo.editor.MyStickerView.AutofitCusTextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InjuryEditorTest {
    InjuryActivity a;

    @Before
    public void setUp() {
        // These statics survive between tests, so leftover layers or counters would shift sticker
        // names and positions.
        InjuryActivity.array_lock.clear();
        InjuryActivity.sticker_category_opened = InjuryActivity.sticker_value = AppHelper.unlockposition = AppHelper.img_bg = 0;
        AppHelper.select_txt = "";
        AppHelper.dra = null;
        AppHelper.tempbitmap = null;
        AppHelper.photoUri = Uri.parse("content://media/crop.png");
        // Robolectric's decoder gives this URI a 400 by 200 bitmap, the 2:1 photo the size and
        // aspect checks rely on.
        ShadowBitmapFactory.provideWidthAndHeightHints(AppHelper.photoUri, 400, 200);
        a = Robolectric.buildActivity(InjuryActivity.class).setup().get();
        idle();
    }

    <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    static void idle() {
        // Advancing the clock one second also runs work posted with a delay, not only work already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void click(int id) {
        v(id).performClick();
        idle();
    }

    static MotionEvent ev(int action, float... xy) {
        // xy holds one x, y pair per pointer, with pointer ids 0 upward; four floats make a
        // two-pointer event.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Remaining arguments: meta and button state 0, x and y precision 1, device, edge flags,
        // source and flags 0.
        return MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void touch(View v, int action, float... xy) {
        v.dispatchTouchEvent(ev(action, xy));
    }

    static void tapChild(ViewGroup g, int i) {
        View c = g.getChildAt(i);
        // getLeft is in content coordinates, so the group's scroll x is subtracted to hit the
        // child as shown.
        float x = c.getLeft() + c.getWidth() / 2f - g.getScrollX(), y = c.getTop() + c.getHeight() / 2f;
        touch(g, MotionEvent.ACTION_DOWN, x, y);
        touch(g, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    static void drag(View sv, float x) {
        float y = sv.getHeight() / 2f;
        // The down at the centre changes nothing; SeekView sets progress only on the move, so the
        // final x alone decides the value.
        touch(sv, MotionEvent.ACTION_DOWN, sv.getWidth() / 2f, y);
        touch(sv, MotionEvent.ACTION_MOVE, x, y);
        touch(sv, MotionEvent.ACTION_UP, x, y);
    }

    void add(int n) {
        click(R.id.ll_bandage);
        for (int i = 0; i < n; i++) tapChild(v(R.id.rv_bandage), i);
    }

    ViewGroup frame() {
        return v(R.id.frame_output);
    }

    AutofitCusTextView sticker(int i) {
        // The first three children of frame_output are not stickers, so sticker i is child 3 + i.
        return (AutofitCusTextView) frame().getChildAt(3 + i);
    }

    ViewGroup layers() {
        return v(R.id.Setlock_list);
    }

    /** The stickers the view holds and the layers the list holds (both sorted by name), and the layer the list marks. */
    void assertLayers(String marked, String... names) {
        List<String> shown = new ArrayList<>();
        // Sorting makes the check independent of the children's stacking order, which layer
        // selection changes.
        for (int i = 3; i < frame().getChildCount(); i++) shown.add(((AutofitCusTextView) frame().getChildAt(i)).getText());
        Collections.sort(shown);
        assertEquals(Arrays.asList(names), shown);
        assertEquals(names.length, layers().getChildCount());
        for (int i = 0; i < names.length; i++) {
            // array_lock and the list rows must both be in name order; the marked row is white,
            // every other row lockrel.
            assertEquals(names[i], InjuryActivity.array_lock.get(i).stickertext);
            int bg = ((ColorDrawable) layers().getChildAt(i).findViewById(R.id.lock_layout).getBackground()).getColor();
            assertEquals(a.getColor(names[i].equals(marked) ? R.color.white : R.color.lockrel), bg);
        }
        assertEquals(marked, AppHelper.select_txt);
    }

    @Test
    public void croppedPhotoShowsAndFrameKeepsItsRatio() {
        for (int id : new int[]{R.id.org_img, R.id.custmocardimg}) {
            // Both image views show the decoded 400 by 200 photo itself.
            Bitmap b = ((BitmapDrawable) this.<ImageView>v(id).getDrawable()).getBitmap();
            assertEquals(400, b.getWidth());
            assertEquals(200, b.getHeight());
        }
        View r = v(R.id.ratio_la);
        assertTrue(r.getWidth() > 0);
        // The frame is laid out at the photo's 2:1 ratio.
        assertEquals(r.getWidth(), 2 * r.getHeight());
    }

    @Test
    public void eachPanelListsItsImagesAndATapAddsASelectedSticker() {
        // Each row: panel button, panel layout, image list, and the count of images that list
        // offers.
        int[][] p = {{R.id.ll_bandage, R.id.bandage_layout, R.id.rv_bandage, 12}, {R.id.ll_blood, R.id.blood_layout, R.id.rv_blood, 19},
                {R.id.ll_scratches, R.id.scratches_layout, R.id.rv_scratches, 15}, {R.id.ll_stiches, R.id.stiches_layout, R.id.rv_stiches, 19},
                {R.id.ll_text, R.id.text_layout, R.id.rv_text, 6}};
        String[] names = {"bandage", "blood", "scratches", "stiches", "text"};
        for (int i = 0; i < 5; i++) {
            click(p[i][0]);
            // Only the opened panel is visible; the other four are hidden.
            for (int j = 0; j < 5; j++) assertEquals(i == j, v(p[j][1]).getVisibility() == View.VISIBLE);
            RecyclerView rv = v(p[i][2]);
            assertEquals(p[i][3], rv.getAdapter().getItemCount());
            assertNotNull(((ImageView) rv.getChildAt(1)).getDrawable());
            tapChild(rv, 1);
            AutofitCusTextView s = sticker(i);
            // Sticker text is category, tapped position plus one, then the count of stickers
            // before it: tapping item 1 of blood as the second sticker gives blood21.
            assertEquals(names[i] + 2 + i, s.getText());
            assertTrue(s.getBorderVisibility());
            assertTrue(s.getbgimg() instanceof BitmapDrawable);
            // The new sticker takes the border and every earlier one loses it.
            for (int j = 0; j < i; j++) assertFalse(sticker(j).getBorderVisibility());
            assertEquals(i + 1, layers().getChildCount());
            assertEquals(s.getText(), AppHelper.select_txt);
        }
    }

    @Test
    public void tappingALayerSelectsItsSticker() {
        add(2);
        // Opens the layer list.
        click(R.id.rltv_add_stickers);
        assertEquals(View.VISIBLE, v(R.id.sticker_ll).getVisibility());
        // Row 0 is bandage10; tapping it raises that sticker to the last child, the top of the
        // frame, with its border and child 3, the delete control, shown.
        tapChild(layers(), 0);
        AutofitCusTextView s = sticker(1);
        assertEquals("bandage10", s.getText());
        assertTrue(s.getBorderVisibility());
        assertEquals(View.VISIBLE, s.getChildAt(3).getVisibility());
        assertFalse(sticker(0).getBorderVisibility());
        assertEquals(View.GONE, sticker(0).getChildAt(3).getVisibility());
        // unlockposition records the tapped row.
        assertEquals(0, AppHelper.unlockposition);
        assertEquals("bandage10", AppHelper.select_txt);
        tapChild(layers(), 1);
        assertEquals("bandage21", sticker(1).getText());
        assertTrue(sticker(1).getBorderVisibility());
        assertFalse(sticker(0).getBorderVisibility());
        assertEquals(1, AppHelper.unlockposition);
    }

    @Test
    public void selectingAndDeletingLayersKeepListAndViewInStep() {
        add(3);
        // After three adds the newest, bandage32, is marked.
        assertLayers("bandage32", "bandage10", "bandage21", "bandage32");
        click(R.id.rltv_add_stickers);
        // Row 1 raises bandage21 to the top, child 2, where its delete control removes it from
        // both frame and list.
        tapChild(layers(), 1);
        assertEquals("bandage21", sticker(2).getText());
        sticker(2).getChildAt(3).performClick();
        idle();
        // After each delete the mark goes to bandage32, then the frame's top sticker.
        assertLayers("bandage32", "bandage10", "bandage32");
        tapChild(layers(), 0);
        sticker(1).getChildAt(3).performClick();
        idle();
        assertLayers("bandage32", "bandage32");
    }

    @Test
    public void slidersChangeTheSelectedStickerAndTheJoystickMovesIt() {
        add(2);
        AutofitCusTextView s = sticker(1), other = sticker(0);
        Drawable icon = InjuryActivity.array_lock.get(1).icon, otherImg = other.getbgimg();
        SeekBar op = v(R.id.seekbar_opacity);
        // Opacity bar progress 100 sets opacity 120 for the selected sticker.
        op.setProgress(100);
        assertEquals(120, a.opacity);
        Bitmap b = ((BitmapDrawable) s.getbgimg()).getBitmap();
        // The sticker gets a newly drawn bitmap at the icon's width, not the icon's own bitmap.
        assertNotSame(((BitmapDrawable) icon).getBitmap(), b);
        assertEquals(icon.getIntrinsicWidth(), b.getWidth());
        click(R.id.ll_joistick);
        assertEquals(View.VISIBLE, v(R.id.jiostick_layout).getVisibility());
        // Each of these three bars replaces the selected sticker's drawable with a new one.
        for (int id : new int[]{R.id.seekbar_xangle, R.id.seekbar_yangle, R.id.joistickseekbar_opacity}) {
            Drawable before = s.getbgimg();
            ((SeekBar) v(id)).setProgress(150);
            assertNotSame(before, s.getbgimg());
        }
        // Progress 150 gives 60 on both angle bars and 170 on the joystick opacity bar; the other
        // sticker's drawable stays the same object.
        assertEquals(60, a.x3d);
        assertEquals(60, a.y3d);
        assertEquals(170, a.opacity);
        assertSame(otherImg, other.getbgimg());
        View j = v(R.id.joystickView);
        // r is three quarters of the joystick's half width, keeping every touch inside the pad.
        float cx = j.getWidth() / 2f, cy = j.getHeight() / 2f, r = cx * 0.75f, x = s.getX(), y = s.getY();
        touch(j, MotionEvent.ACTION_DOWN, cx + r, cy - r / 10);
        touch(j, MotionEvent.ACTION_MOVE, cx, cy - r);
        touch(j, MotionEvent.ACTION_MOVE, cx - r * 0.6f, cy);
        touch(j, MotionEvent.ACTION_UP, cx, cy);
        // The right, up and left moves shift the selected sticker by net +1 x and -2 y; the other
        // sticker stays at x 0.
        assertEquals(x + 1, s.getX(), 0.01);
        assertEquals(y - 2, s.getY(), 0.01);
        assertEquals(0, other.getX(), 0.01);
    }

    @Test
    public void untilAStickerPanelOpensJoystickZoomAndPreviewAskForASticker() {
        // Before any sticker panel opens, joystick, zoom and preview each refuse with a toast and
        // stay hidden; preview's toast uses its own wording.
        click(R.id.ll_joistick);
        assertEquals("Please add Sticker.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.jiostick_layout).getVisibility());
        ShadowToast.reset();
        click(R.id.rltv_zoom);
        assertEquals("Please add Sticker.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.zoom_rel).getVisibility());
        touch(v(R.id.rltv_preview), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals("Plese add sticker.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.custmocardimg).getVisibility());
        ((SeekBar) v(R.id.seekbar_opacity)).setProgress(10);
        // The opacity bar still sets the opacity field: progress 10 gives 220.
        assertEquals(220, a.opacity);
    }

    void openZoom() {
        // A sticker panel is opened first, since zoom refuses until one is.
        click(R.id.ll_bandage);
        click(R.id.rltv_zoom);
        assertEquals(View.VISIBLE, v(R.id.zoom_rel).getVisibility());
    }

    RelativeLayout.LayoutParams main() {
        return (RelativeLayout.LayoutParams) v(R.id.mainrel).getLayoutParams();
    }

    @Test
    public void zoomSlidersZoomAndMoveThePictureAndResetClearsThem() {
        openZoom();
        View zoom = v(R.id.seek_view_Zoom), hor = v(R.id.seek_view_scroll_horizontal), ver = v(R.id.seek_view_scroll_vertical);
        // The zoom SeekView spans scale 1 to 4: its right end gives 4, its middle 2.5.
        drag(zoom, zoom.getWidth());
        assertEquals(4f, v(R.id.mainrel).getScaleX(), 0.001);
        // Full right on the horizontal bar zeroes the left margin and sets the right margin to -2
        // * width; the vertical bar at 0 moves the top margin the opposite way.
        drag(hor, hor.getWidth());
        assertEquals(0, main().leftMargin);
        assertEquals(-2 * a.width, main().rightMargin);
        drag(ver, 0);
        assertEquals(-2 * a.height + 30, main().topMargin);
        assertEquals(30, main().bottomMargin);
        // zoom_layout resets scale to 1 and all four margins to 0.
        click(R.id.zoom_layout);
        assertEquals(1f, v(R.id.mainrel).getScaleX(), 0.001);
        RelativeLayout.LayoutParams p = main();
        assertArrayEquals(new int[4], new int[]{p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin});
    }

    @Test
    public void seekViewMapsADragAcrossItsTrackToTheRange() {
        openZoom();
        View zoom = v(R.id.seek_view_Zoom), hor = v(R.id.seek_view_scroll_horizontal);
        drag(zoom, zoom.getWidth() / 2f);
        assertEquals(2.5f, v(R.id.mainrel).getScaleX(), 0.001);
        // A move left of the track clamps progress to 0, so scale returns to 1; past the right end
        // clamps to 100.
        drag(zoom, -50);
        assertEquals(1f, v(R.id.mainrel).getScaleX(), 0.001);
        drag(hor, -50);
        assertEquals(-2 * a.width, main().leftMargin);
        drag(hor, hor.getWidth() + 50);
        assertEquals(0, main().leftMargin);
        assertEquals(-2 * a.width, main().rightMargin);
    }

    @Test
    public void holdingPreviewShowsTheOriginalPhotoUntilReleased() {
        add(1);
        View pv = v(R.id.rltv_preview), org = v(R.id.custmocardimg);
        // Holding preview shows the original photo and hides sticker borders; releasing hides the
        // photo again.
        touch(pv, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, org.getVisibility());
        assertFalse(sticker(0).getBorderVisibility());
        touch(pv, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, org.getVisibility());
    }

    @Test
    public void rotateAndScaleHandlesTurnAndResizeTheSticker() {
        add(1);
        AutofitCusTextView s = sticker(0);
        Rect r = new Rect();
        s.getGlobalVisibleRect(r);
        float cx = r.exactCenterX(), cy = r.exactCenterY();
        // Child 5 is the rotate handle and child 6 the scale handle.
        View rot = s.getChildAt(5), zoom = s.getChildAt(6);
        // Moving from right of the centre to below it is a quarter turn clockwise, as screen y
        // grows downward; the rotation is normalised into 0..360.
        touch(rot, MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(rot, MotionEvent.ACTION_MOVE, cx, cy + 100);
        touch(rot, MotionEvent.ACTION_UP, cx, cy + 100);
        assertEquals(90f, (s.getRotation() % 360 + 360) % 360, 0.01);
        // Rotation is reset so the scale handle's drag is measured on an unturned sticker.
        s.setRotation(0);
        int w = s.getWidth(), h = s.getHeight();
        touch(zoom, MotionEvent.ACTION_DOWN, 300, 300);
        touch(zoom, MotionEvent.ACTION_MOVE, 320, 320);
        touch(zoom, MotionEvent.ACTION_UP, 320, 320);
        // A 20 by 20 drag on the scale handle grows each side by about 40, within 2 pixels.
        assertEquals(w + 40, s.getLayoutParams().width, 2);
        assertEquals(h + 40, s.getLayoutParams().height, 2);
    }

    @Test
    public void draggingMovesAStickerAndTwoFingersTurnAndScaleIt() {
        add(1);
        AutofitCusTextView s = sticker(0);
        float x = s.getX(), y = s.getY();
        touch(s, MotionEvent.ACTION_DOWN, 100, 100);
        touch(s, MotionEvent.ACTION_MOVE, 130, 115);
        touch(s, MotionEvent.ACTION_UP, 130, 115);
        // A one-finger drag moves the sticker by the finger's offset, here 30 right and 15 down.
        assertEquals(x + 30, s.getX(), 0.01);
        assertEquals(y + 15, s.getY(), 0.01);
        touch(s, MotionEvent.ACTION_DOWN, 50, 100);
        // The second finger starts 100 right of the first; moving it to 200 below the first turns
        // the pair from 0 to 90 degrees and doubles their distance, giving rotation 90 and scale
        // 2.
        touch(s, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 100, 150, 100);
        touch(s, MotionEvent.ACTION_MOVE, 50, 100, 50, 300);
        assertEquals(90f, s.getRotation(), 0.01);
        assertEquals(2f, s.getScaleX(), 0.01);
        assertEquals(2f, s.getScaleY(), 0.01);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void textureBackgroundIsDrawnAtTheStickersSize() {
        add(1);
        AutofitCusTextView s = sticker(0);
        s.setBgDrawable("lock");
        Bitmap b = ((BitmapDrawable) ((ImageView) s.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(s.getLayoutParams().width + "x" + s.getLayoutParams().height, b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void doneAsksThenYesSavesThePictureAndOpensTheFilters() {
        add(1);
        click(R.id.rltv_done);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_save_btn_no).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Running AsyncTask work inline lets the save finish during the following idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.rltv_done);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_btn_yes).performClick();
        idle();
        View m = v(R.id.Mainrellayout);
        // Robolectric records what was drawn; it must name the bitmap decoded from photoUri and a
        // bitmap drawn onto it.
        String drawn = shadowOf(AppHelper.tempbitmap).getDescription();
        assertTrue(drawn, drawn.contains("Bitmap for " + AppHelper.photoUri) && drawn.contains("Bitmap at"));
        // The saved bitmap matches Mainrellayout's laid-out size.
        assertEquals(m.getWidth(), AppHelper.tempbitmap.getWidth());
        assertEquals(m.getHeight(), AppHelper.tempbitmap.getHeight());
        // the photo's 2:1 aspect, with no band around it
        assertEquals(AppHelper.tempbitmap.getWidth(), 2 * AppHelper.tempbitmap.getHeight(), 1);
        // Yes then opens the filter screen and finishes the editor.
        assertEquals(ImageFilterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backLeavesTheEditor() {
        // With nothing added, the back key finishes the editor at once.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
