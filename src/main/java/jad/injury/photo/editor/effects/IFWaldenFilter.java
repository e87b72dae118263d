/*
 * Hands the base filter one shader snippet chaining scr, gam and con calls over the colour c.
 */
package jad.injury.photo.editor.effects;

import android.content.Context;

/** Yellow-washed, bright and flat. */
public class IFWaldenFilter extends IFBaseFilter {
    public IFWaldenFilter(Context context) {
        super("c = scr(c, vec3(0.12, 0.1, 0.0)); c = gam(c, vec3(0.9, 0.9, 1.1)); c = con(c, 0.9);");
    }
}
