package jad.injury.photo.editor.effects;

import android.content.Context;

/** Strong orange warmth with some contrast. */
public class IFLordKelvinFilter extends IFBaseFilter {
    public IFLordKelvinFilter(Context context) {
        super("c = gam(c, vec3(0.75, 0.95, 1.35)); c = scv(c, 0.4);");
    }
}
