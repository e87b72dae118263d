package jad.injury.photo.editor.effects;

import android.content.Context;

/** Strong contrast and colour, warm, dark edges. */
public class IFHefeFilter extends IFBaseFilter {
    public IFHefeFilter(Context context) {
        super("c = scv(c, 0.7); c = sat(c, 1.3); c *= vec3(1.05, 1.0, 0.9); c *= vig(0.6);");
    }
}
