package jad.injury.photo.editor.effects;

import android.content.Context;

/** Soft warm glow with lifted shadows. */
public class IFRiseFilter extends IFBaseFilter {
    public IFRiseFilter(Context context) {
        super("c = scr(c, vec3(0.1, 0.08, 0.02)); c = gam(c, vec3(0.9, 0.95, 1.05)); c = con(c, 0.9);");
    }
}
