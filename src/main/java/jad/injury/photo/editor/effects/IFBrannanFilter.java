package jad.injury.photo.editor.effects;

import android.content.Context;

/** Muted colour, hard contrast, a brassy yellow cast. */
public class IFBrannanFilter extends IFBaseFilter {
    public IFBrannanFilter(Context context) {
        super("c = sat(c, 0.6); c = scv(c, 0.8); c *= vec3(1.05, 1.0, 0.85);");
    }
}
