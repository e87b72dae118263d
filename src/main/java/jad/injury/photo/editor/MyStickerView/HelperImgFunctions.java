/*
 * Converts dp to pixels by screen density, truncating the result: 10 dp at density 2.625 gives 26
 * px.
 */
package jad.injury.photo.editor.MyStickerView;

import android.content.Context;

public class HelperImgFunctions {

    public static int dpToPx(Context context, int dps) {
        return (int) (context.getResources().getDisplayMetrics().density * dps);
    }
}
