/*
 * Hands the base filter one shader snippet chaining gam, scr, sat and vig over the colour c.
 */
package jad.injury.photo.editor.effects;

import android.content.Context;

/** Cool and bright with blue highlights. */
public class IFHudsonFilter extends IFBaseFilter {
    public IFHudsonFilter(Context context) {
        super("c = gam(c, vec3(1.0, 0.95, 0.85)); c = scr(c, vec3(0.0, 0.04, 0.1)); c = sat(c, 0.9); c *= vig(0.3);");
    }
}
