/*
 * Binds asset paths exactly as BangeAdapter does, adding no behaviour.
 */
package jad.injury.photo.editor.adapter;

import android.content.Context;

public class BloodAdapter extends BangeAdapter {

    public BloodAdapter(Context context, String[] list) {
        super(context, list);
    }
}
