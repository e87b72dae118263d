package jad.injury.photo.editor.effects;

import android.content.Context;

/** Part sepia, faded blacks, dimmed whites and a vignette. */
public class IFEarlybirdFilter extends IFBaseFilter {
    public IFEarlybirdFilter(Context context) {
        super("c = mix(c, luma(c) * vec3(1.1, 0.95, 0.75), 0.4); c = lev(c, vec3(0.08, 0.05, 0.03), vec3(0.95, 0.9, 0.82)); c *= vig(0.5);");
    }
}
