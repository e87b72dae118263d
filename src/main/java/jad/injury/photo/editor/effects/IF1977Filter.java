/*
 * Screens a small colour (0.14, 0.03, 0.08) over the picture, then sets saturation to 0.85 and
 * contrast to 1.1.
 */
package jad.injury.photo.editor.effects;

import android.content.Context;

/** Faded, pink-lifted and bright. */
public class IF1977Filter extends IFBaseFilter {
    public IF1977Filter(Context context) {
        super("c = scr(c, vec3(0.14, 0.03, 0.08)); c = sat(c, 0.85); c = con(c, 1.1);");
    }
}
