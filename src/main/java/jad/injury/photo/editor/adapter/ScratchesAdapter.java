/*
 * Binds asset paths exactly as BangeAdapter does, adding no behaviour.
 */
package jad.injury.photo.editor.adapter;

import android.content.Context;

public class ScratchesAdapter extends BangeAdapter {

    public ScratchesAdapter(Context context, String[] list) {
        super(context, list);
    }
}
