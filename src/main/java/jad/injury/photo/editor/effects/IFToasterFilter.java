package jad.injury.photo.editor.effects;

import android.content.Context;

/** Burnt orange glow from the centre, contrast, dark edges. */
public class IFToasterFilter extends IFBaseFilter {
    public IFToasterFilter(Context context) {
        super("c = scr(c, vec3(0.25, 0.08, 0.0) * (1.0 - distance(textureCoordinate, vec2(0.5)))); c = con(c, 1.2); c *= vig(0.5);");
    }
}
