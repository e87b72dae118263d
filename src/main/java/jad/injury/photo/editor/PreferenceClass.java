/*
 * Saves and reads one color int under key "color" in shared preferences named after the package,
 * returning #24ff19 when none is stored; commit writes synchronously.
 */
package jad.injury.photo.editor;

import android.content.Context;
import android.graphics.Color;

public class PreferenceClass {
    private static String mcolor = "color";

    public static void set_color(Context ctx, int value) {
        ctx.getSharedPreferences(ctx.getPackageName(), 0).edit().putInt(mcolor, value).commit();
    }

    public static int get_color(Context ctx) {
        return ctx.getSharedPreferences(ctx.getPackageName(), 0).getInt(mcolor, Color.parseColor("#24ff19"));
    }
}
