/*
 * Binds asset paths exactly as BangeAdapter does, adding no behaviour.
 */
package jad.injury.photo.editor.adapter;

import android.content.Context;

public class TextAdapter extends BangeAdapter {

    public TextAdapter(Context context, String[] list) {
        super(context, list);
    }
}
