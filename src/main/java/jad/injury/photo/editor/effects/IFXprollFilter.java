package jad.injury.photo.editor.effects;

import android.content.Context;

/** Cross-processed: hard red and green curves, flattened blue. */
public class IFXprollFilter extends IFBaseFilter {
    public IFXprollFilter(Context context) {
        super("c.rg = scv(c, 0.9).rg; c.b = 0.15 + 0.7 * c.b; c = sat(c, 1.2); c *= vig(0.3);");
    }
}
