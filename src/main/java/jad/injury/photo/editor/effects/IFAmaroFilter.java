package jad.injury.photo.editor.effects;

import android.content.Context;

/** Brighter midtones, a little more colour, soft dark edges. */
public class IFAmaroFilter extends IFBaseFilter {
    public IFAmaroFilter(Context context) {
        super("c = gam(c, vec3(0.85, 0.88, 0.95)); c = sat(c, 1.1); c *= vig(0.3);");
    }
}
