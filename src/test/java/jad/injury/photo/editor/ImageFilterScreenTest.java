/*
 * Robolectric tests of the filter screen. start reports OpenGL ES 2.0 support, hands the activity
 * a blank 300 by 200 bitmap through AppHelper, clears the saved path and sticker count, builds
 * ImageFilterActivity and drains the main looper. Helpers click views, tap with a down-up pair and
 * add text stickers through the add-text dialog; the stickers land in the static frame_output.
 * Tests check the filter bar, text sticker editing, colour, font and shadow tools reaching only
 * the selected sticker, saving to the Pictures folder, and the back dialog.
 */
package jad.injury.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import jad.injury.photo.editor.MyStickerView.AutofitCusTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterScreenTest {
    ImageFilterActivity a;
    Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);

    void start() {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo ci = new ConfigurationInfo();
        // 0x20000 is ES version 2.0: the major version sits in the upper 16 bits, the minor in the
        // lower.
        ci.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(ci);
        AppHelper.tempbitmap = photo;
        AppHelper.imgpath = null;
        // These statics outlive a single test in the same process, so each run starts them from
        // known values.
        ImageFilterActivity.sticker_value = 0;
        a = Robolectric.buildActivity(ImageFilterActivity.class).setup().get();
        // Drains work posted during creation so layout and posted setup have run before any
        // assertion.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time read as a tap.
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, act, x, y, 0));
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    void addText(String s) {
        click(R.id.addtxt);
        ((EditText) dialog().findViewById(R.id.dialog_add_et_text)).setText(s);
        dialog().findViewById(R.id.dialog_add_btn_yes).performClick();
        idle();
    }

    AutofitCusTextView sticker(int i) {
        // frame_output is static, so it holds the stickers of the activity built by the latest
        // start.
        return (AutofitCusTextView) ImageFilterActivity.frame_output.getChildAt(i);
    }

    static TextView text(AutofitCusTextView s) {
        // A sticker's child 2 is its TextView, which holds the colour, shadow and typeface the
        // tests read.
        return (TextView) s.getChildAt(2);
    }

    static String font(TextView t) {
        // The family name Robolectric records is the asset path the typeface was loaded from, such
        // as font/ plus a file name.
        return shadowOf(t.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void showsPictureAndFilterBar() {
        start();
        assertSame(photo, ((BitmapDrawable) a.image.getDrawable()).getBitmap());
        assertEquals("Original", ((TextView) a.findViewById(R.id.tvEffectName)).getText().toString());
        // Each class name must be IF plus the thumb name without spaces plus Filter, so labels and
        // filters line up; a thumb named Lord Kelvin must pair with IFLordKelvinFilter.
        assertEquals(16, a.filter_List.size());
        for (int i = 0; i < 16; i++)
            assertEquals("IF" + a.thumbName[i].replace(" ", "") + "Filter", a.filter_List.get(i).getClass().getSimpleName());
    }

    @Test
    public void addsAndEditsTextSticker() {
        start();
        click(R.id.Add_text_btn);
        // Add_text_btn only opens the text tools; addText then opens the add dialog and confirms
        // it.
        addText("Hello");
        assertEquals(1, ImageFilterActivity.frame_output.getChildCount());
        assertEquals("Hello", sticker(0).getText());
        assertEquals(Color.WHITE, text(sticker(0)).getCurrentTextColor());
        // Tapping selects the sticker, which the edit control at child 4 needs before it opens the
        // filled dialog.
        touch(sticker(0), 50, 50);
        sticker(0).getChildAt(4).performClick();
        EditText et = dialog().findViewById(R.id.dialog_add_et_text);
        assertEquals("Hello", et.getText().toString());
        et.setText("Bye");
        dialog().findViewById(R.id.dialog_add_btn_yes).performClick();
        assertEquals("Bye", sticker(0).getText());
    }

    @Test
    public void withoutTextAsksForText() {
        start();
        click(R.id.Add_text_btn);
        // Empty text only shows a toast and adds no sticker; afterwards each text tool refuses
        // with its own toast and leaves its panel hidden.
        addText("");
        assertEquals("Add Text..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ImageFilterActivity.frame_output.getChildCount());
        for (int id : new int[]{R.id.colortxt, R.id.styletxt, R.id.textshadow}) {
            ShadowToast.reset();
            click(id);
            assertEquals("Please add text", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, a.rl_TextColor.getVisibility());
        assertEquals(View.GONE, a.fontstyleleyout.getVisibility());
        assertEquals(View.GONE, a.rl_ShadowColor.getVisibility());
    }

    @Test
    public void colourFontAndShadowReachSelectedTextOnly() throws Exception {
        start();
        click(R.id.Add_text_btn);
        addText("One");
        addText("Two");
        AutofitCusTextView one = sticker(0), two = sticker(1);
        // The later touch selects two; every tool below must change two and leave one as it was.
        touch(two, 50, 50);
        click(R.id.colortxt);
        assertEquals(View.VISIBLE, a.rl_TextColor.getVisibility());
        // Touching the colour bar at its left end gives black to the selected sticker only.
        touch(a.colorSeekbar_TextColor, 0, 5);
        assertEquals(Color.BLACK, text(two).getCurrentTextColor());
        assertEquals(Color.WHITE, text(one).getCurrentTextColor());

        click(R.id.textcolor_img);
        AlertDialog d = (AlertDialog) dialog();
        View picker = ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        // The picker is read as 12 square cells per row; the tap lands in the centre of column 0,
        // row 1, which the test expects to be red.
        float cell = picker.getWidth() / 12f;
        touch(picker, cell / 2, cell * 1.5f);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The chosen colour is also stored in preferences as well as applied to the selected text.
        assertEquals(Color.RED, PreferenceClass.get_color(a));
        assertEquals(Color.RED, text(two).getCurrentTextColor());
        assertEquals(Color.WHITE, text(one).getCurrentTextColor());
        click(R.id.rltv_TextColor_close);

        click(R.id.styletxt);
        RecyclerView rv = a.rv_font_list;
        String[] fonts = a.getAssets().list("font");
        assertEquals(fonts.length, rv.getAdapter().getItemCount());
        // Each list item previews its own font, so item 1 uses the second asset file.
        assertEquals("font/" + fonts[1], font((TextView) rv.getChildAt(1)));
        Typeface f1 = text(one).getTypeface();
        touch(rv, rv.getChildAt(1).getLeft() + 5, 5);
        assertEquals("font/" + fonts[1], font(text(two)));
        // assertSame proves the unselected sticker keeps the very same Typeface object.
        assertSame(f1, text(one).getTypeface());
        click(R.id.rltv_txttype_close);

        click(R.id.textshadow);
        // Touching the shadow colour bar at its right end gives white; radius bar progress 5 gives
        // a shadow radius of 5.
        touch(a.colorSeekbar_ShadowColor, a.colorSeekbar_ShadowColor.getWidth(), 5);
        ((SeekBar) a.findViewById(R.id.seekbar_txtshadow_radius)).setProgress(5);
        assertEquals(Color.WHITE, text(two).getShadowColor());
        assertEquals(5f, text(two).getShadowRadius(), 0);
        // The unselected sticker keeps its black shadow.
        assertEquals(Color.BLACK, text(one).getShadowColor());
    }

    @Test
    public void savesPictureAndOpensSavedImage() throws Exception {
        start();
        click(R.id.Add_text_btn);
        addText("Hi");
        click(R.id.done_btn);
        // No closes the save dialog without saving or leaving.
        dialog().findViewById(R.id.dialog_save_btn_no).performClick();
        idle();
        assertFalse(dialog().isShowing());
        click(R.id.done_btn);
        dialog().findViewById(R.id.dialog_save_btn_yes).performClick();
        Intent next = null;
        // Saving runs off the main thread, so the test polls up to 3000 times at 20 ms, about a
        // minute, draining the looper until the next activity starts.
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(20);
            idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(SavedImageActivity.class.getName(), next.getComponent().getClassName());
        File f = new File(AppHelper.imgpath);
        // The file lands in a folder named after the app inside the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), a.getString(R.string.app_name)), f.getParentFile());
        assertTrue(f.getName().endsWith(".jpg") && f.length() > 0);
        // the photo's 3:2 aspect, with no band around it
        BufferedImage saved = ImageIO.read(f);
        // The 1.5 pixel tolerance covers rounding of the scaled 300 by 200 picture's size.
        assertEquals(saved.getWidth(), 1.5 * saved.getHeight(), 1.5);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        start();
        click(R.id.img_back);
        // No keeps the screen open; the back key then shows the same dialog, and yes finishes it.
        dialog().findViewById(R.id.dialog_back_btn_no).performClick();
        assertFalse(dialog().isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialog().findViewById(R.id.dialog_back_btn_yes).performClick();
        assertTrue(a.isFinishing());
    }
}
