/*
 * Exercises SavedImageActivity and MyWorkActivity against real PNG files written into the app's
 * Pictures folder inside Robolectric's temporary external storage. SavedImageActivity is
 * configured only through static fields that saved() sets before building it, so the origin
 * decides which path it reads and which buttons it shows. Images are told apart by width, which
 * shown() reads back from the displayed bitmap, and MyWork's ordering is driven by each file's
 * last-modified time. Share checks follow one chooser intent through the FileProvider back to the
 * file's bytes, and delete checks go through the confirm dialog first.
 */
package jad.injury.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedAndMyWorkTest {
    /**
     * The Pictures/Injury Photo Editor folder under the shadowed public directory, created again
     * by setUp for every test.
     */
    File dir;

    @Before
    public void setUp() throws Exception {
        // as on a device, Pictures/ lies in external storage (FileProvider's external-path root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider caches roots statically; each test has its own temp storage
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it; without clearing it, a root cached by an
        // earlier test would keep that test's storage directory.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Injury Photo Editor");
        dir.mkdirs();
        // The static self-references of three screens are reset so that none left over from an
        // earlier test is seen by the next one.
        InjuryActivity.injury_activity = ImageFilterActivity.image_filter_activity = MyWorkActivity.my_work_activity = null;
    }

    File img(File f, int w, long time) throws Exception {
        // Writes a black RGB PNG that is w pixels wide and 5 high, then sets its modified time.
        // MyWork orders files by that time, and shown() identifies the file by w.
        ImageIO.write(new BufferedImage(w, 5, BufferedImage.TYPE_INT_RGB), "png", f);
        f.setLastModified(time);
        return f;
    }

    File img(String name, int w, long time) throws Exception {
        return img(new File(dir, name), w, time);
    }

    SavedImageActivity saved(boolean fromFolder, File f) {
        // Both flags get the same value. A folder origin reads file_saved_image_path and a fresh
        // save reads imgpath, while the other path keeps whatever an earlier call left in it.
        StartActivity.IsFromFolder = EUGeneralHelper.is_come_from_my_work = fromFolder;
        if (fromFolder) AppHelper.file_saved_image_path = f.getPath(); else AppHelper.imgpath = f.getPath();
        return Robolectric.buildActivity(SavedImageActivity.class).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static int shown(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_saved)).getDrawable()).getBitmap().getWidth();
    }

    static void assertPictureBetweenHeaderAndBar(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        View p = a.findViewById(R.id.img_saved);
        assertTrue(p.getWidth() > 0 && p.getHeight() > 0);
        assertTrue(p.getTop() >= a.findViewById(R.id.header).getBottom() && p.getBottom() <= a.findViewById(R.id.bottom_bar).getTop());
    }

    static String buttons(Activity a) {
        String s = "";
        // One character per button in the fixed order share, home, folder, delete: V when visible,
        // - otherwise. For example, VV-V means folder is hidden and delete is shown.
        for (int id : new int[]{R.id.final_rel_share, R.id.final_rel_home, R.id.final_rel_folder, R.id.final_rel_delete})
            s += a.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "-";
        return s;
    }

    static void assertShared(Activity a, File f) throws Exception {
        // The started activity is the chooser; the ACTION_SEND it wraps sits in EXTRA_INTENT and
        // carries the stream URI.
        Intent c = shadowOf(a).getNextStartedActivity(), s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri u = s.getParcelableExtra(Intent.EXTRA_STREAM);
        // Action, send action, type and authority are joined into one string so that a single
        // assertion checks all four.
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "image/*jad.injury.photo.editor.provider", c.getAction() + s.getAction() + s.getType() + u.getAuthority());
        assertNotEquals(0, s.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading through the content resolver proves the provider URI maps back to exactly this
        // file's bytes.
        assertArrayEquals(Files.readAllBytes(f.toPath()), a.getContentResolver().openInputStream(u).readAllBytes());
    }

    static Dialog dialog(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checking the message confirms that the delete dialog is the latest one before a button
        // in it is clicked.
        assertEquals(a.getString(R.string.delete_dilog_content), ((TextView) d.findViewById(R.id.dialog_save_txt_message)).getText().toString());
        return d;
    }

    static String names(RecyclerView rv) {
        rv.measure(0, 0);
        // Measuring and laying out at 480 by 2000 makes the RecyclerView bind its visible rows;
        // without this, getChildCount is 0 and the result is empty.
        rv.layout(0, 0, 480, 2000);
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++)
            s += ((TextView) rv.getChildAt(i).findViewById(R.id.txt_name)).getText() + " ";
        return s.trim();
    }

    @Test
    public void savedImageShowsPictureWithButtonsOfItsOrigin() throws Exception {
        // A fresh save (7 wide) shows share, home and folder; the same screen opened from the
        // folder (9 wide) swaps folder for delete.
        SavedImageActivity a = saved(false, img("new.png", 7, 1000));
        assertEquals(7, shown(a));
        assertEquals("VVV-", buttons(a));
        assertPictureBetweenHeaderAndBar(a);
        a = saved(true, img("old.png", 9, 1000));
        assertEquals(9, shown(a));
        assertEquals("VV-V", buttons(a));
        assertPictureBetweenHeaderAndBar(a);
    }

    @Test
    public void savedImageSharesFileThroughProvider() throws Exception {
        File f = img("s.png", 3, 1000);
        SavedImageActivity a = saved(false, f);
        click(a, R.id.final_rel_share);
        assertShared(a, f);
    }

    @Test
    public void deleteAsksThenDeletesMediaStoreRow() throws Exception {
        // Robolectric's FakeMediaProvider holds the row a device's MediaStore would index
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, "d.png");
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Injury Photo Editor");
        Uri row = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The row's DATA column gives the file path the provider assigned, and the image is
        // written there so the screen shows a real file tied to that row.
        Cursor c = cr.query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        c.moveToFirst();
        SavedImageActivity a = saved(true, img(new File(c.getString(0)), 4, 1000));
        click(a, R.id.final_rel_delete);
        Dialog d = dialog(a);
        d.findViewById(R.id.dialog_save_btn_no).performClick();
        // No closes the dialog and keeps the screen; only Yes removes the MediaStore row and
        // finishes the screen.
        assertFalse(d.isShowing() || a.isFinishing());
        click(a, R.id.final_rel_delete);
        dialog(a).findViewById(R.id.dialog_save_btn_yes).performClick();
        assertEquals(0, cr.query(row, null, null, null, null).getCount());
        assertTrue(a.isFinishing());
    }

    @Test
    public void myWorkButtonFinishesEditorsAndOpensMyWork() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        // Reports the same GL ES version that LaunchApp sets, before the two editor screens are
        // created.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // The editors are only created, MyWork is fully set up and the saved screen comes last.
        // The folder button must finish all four, including the MyWork already open, and then
        // start a new MyWork.
        Activity[] open = {Robolectric.buildActivity(InjuryActivity.class).create().get(),
                Robolectric.buildActivity(ImageFilterActivity.class).create().get(),
                Robolectric.setupActivity(MyWorkActivity.class), saved(false, img("m.png", 3, 1000))};
        click(open[3], R.id.final_rel_folder);
        for (Activity o : open) assertTrue(o.isFinishing());
        assertEquals(MyWorkActivity.class.getName(), shadowOf(open[3]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBackButtonAndBackLeaveSavedImage() throws Exception {
        File f = img("h.png", 3, 1000);
        SavedImageActivity a = saved(false, f);
        // Home and system back each finish a fresh-save screen, and the back arrow finishes a
        // folder-origin one.
        click(a, R.id.final_rel_home);
        assertTrue(a.isFinishing());
        a = saved(true, f);
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
        a = saved(false, f);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void myWorkListsNewestFirstOrShowsNoData() throws Exception {
        MyWorkActivity m = Robolectric.setupActivity(MyWorkActivity.class);
        // With the folder empty the no-data view shows; a new activity is then built so that it
        // reads the three files.
        assertEquals(View.VISIBLE, m.findViewById(R.id.rltv_nodata).getVisibility());
        img("a.png", 3, 1_000_000);
        img("b.png", 3, 3_000_000);
        img("c.png", 3, 2_000_000);
        m = Robolectric.setupActivity(MyWorkActivity.class);
        assertEquals(View.GONE, m.findViewById(R.id.rltv_nodata).getVisibility());
        RecyclerView rv = m.findViewById(R.id.rv_mywork);
        // Modified times of 1,000,000, 3,000,000 and 2,000,000 ms put the newest first: b, c, a.
        assertEquals("b.png c.png a.png", names(rv));
        View row = rv.getChildAt(0);
        for (int id : new int[]{R.id.img_mywork_image, R.id.img_share, R.id.img_delete}) assertTrue(row.findViewById(id).isShown());
        ImageView pic = row.findViewById(R.id.img_mywork_image);
        // The thumbnail arrives asynchronously, so the loop sleeps 50 ms and drains the main
        // looper up to 100 times (about 5 s) until a 3-wide bitmap is shown.
        for (int i = 0; i < 100 && !(pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void myWorkOpensSharesAndDeletesPicture() throws Exception {
        img("a.png", 3, 1000);
        File b = img("b.png", 6, 2000);
        MyWorkActivity m = Robolectric.setupActivity(MyWorkActivity.class);
        RecyclerView rv = m.findViewById(R.id.rv_mywork);
        names(rv);
        // Row 0 is b.png, the newer file at 2000 ms and 6 wide, so a SavedImageActivity showing
        // width 6 proves the row passed its own file.
        View row = rv.getChildAt(0);
        row.findViewById(R.id.img_mywork_image).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(6, shown(Robolectric.buildActivity(SavedImageActivity.class, open).setup().get()));
        row.findViewById(R.id.img_share).performClick();
        assertShared(m, b);
        row.findViewById(R.id.img_delete).performClick();
        dialog(m).findViewById(R.id.dialog_save_btn_no).performClick();
        assertTrue(b.exists());
        row.findViewById(R.id.img_delete).performClick();
        dialog(m).findViewById(R.id.dialog_save_btn_yes).performClick();
        assertFalse(b.exists());
        // After Yes the list is laid out again and only a.png remains.
        assertEquals("a.png", names(rv));
    }

    @Test
    public void myWorkBackLeavesAndResumeListsAgain() throws Exception {
        img("a.png", 3, 1000);
        ActivityController<MyWorkActivity> c = Robolectric.buildActivity(MyWorkActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_mywork);
        assertEquals("a.png", names(rv));
        img("b.png", 3, 2000);
        // Cycling through stop, restart and resume reads the folder again, so the file written in
        // the meantime appears first.
        c.pause().stop().restart().start().resume();
        assertEquals("b.png a.png", names(rv));
        c.get().findViewById(R.id.img_back).performClick();
        assertTrue(c.get().isFinishing());
    }
}
