package jad.injury.photo.editor.effects;

import android.content.Context;

/** Faded and soft with a slight yellow tone. */
public class IFSierraFilter extends IFBaseFilter {
    public IFSierraFilter(Context context) {
        super("c = lev(c, vec3(0.1, 0.1, 0.08), vec3(0.92, 0.9, 0.85)); c = sat(c, 0.85); c *= vig(0.3);");
    }
}
