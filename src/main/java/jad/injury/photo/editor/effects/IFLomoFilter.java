/*
 * Hands the base filter one shader snippet chaining sat, scv and a vig multiply on c.
 */
package jad.injury.photo.editor.effects;

import android.content.Context;

/** Saturated, contrasty, heavy vignette. */
public class IFLomoFilter extends IFBaseFilter {
    public IFLomoFilter(Context context) {
        super("c = sat(c, 1.4); c = scv(c, 1.0); c *= vig(0.8);");
    }
}
