package jad.injury.photo.editor.effects;

import android.content.Context;

/** Pink-peach wash, lifted shadows, low contrast. */
public class IFNashvilleFilter extends IFBaseFilter {
    public IFNashvilleFilter(Context context) {
        super("c = lev(c, vec3(0.15, 0.05, 0.15), vec3(1.0, 0.92, 0.85)); c = sat(c, 1.1);");
    }
}
