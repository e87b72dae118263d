/*
 * Hands the base filter a snippet chaining sat and gam on c, scaling green by 0.92, then
 * multiplying by vig.
 */
package jad.injury.photo.editor.effects;

import android.content.Context;

/** Dark, purple-brown, muted, strong vignette. */
public class IFSutroFilter extends IFBaseFilter {
    public IFSutroFilter(Context context) {
        super("c = sat(c, 0.5); c = gam(c, vec3(1.1, 1.2, 1.05)); c *= vec3(1.0, 0.92, 1.0); c *= vig(0.7);");
    }
}
