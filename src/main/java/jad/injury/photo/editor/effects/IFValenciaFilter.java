/*
 * Hands the base filter a snippet that mixes 80% toward a channel-scaled c, then applies lev and
 * con.
 */
package jad.injury.photo.editor.effects;

import android.content.Context;

/** Gently warm and faded. */
public class IFValenciaFilter extends IFBaseFilter {
    public IFValenciaFilter(Context context) {
        super("c = mix(c, c * vec3(1.08, 0.98, 0.85), 0.8); c = lev(c, vec3(0.06, 0.04, 0.04), vec3(1.0)); c = con(c, 0.95);");
    }
}
