package jad.injury.photo.editor.effects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Shared part of the IF* colour filters. Each filter gives only the GLSL lines that change c, the
 * pixel's colour (rgb 0..1), with these helpers:
 * luma(c) brightness; sat(c, s) saturation (1 = as is); con(c, k) linear contrast around mid grey;
 * scv(c, k) S-curve contrast (0 = none); gam(c, g) tone curve per channel (below 1 lifts it);
 * lev(c, lo, hi) maps black to lo and white to hi (fade, tint); scr(c, t) screens colour t over c;
 * vig(s) darkens the edges by up to s.
 */
public class IFBaseFilter extends GPUImageFilter {
    private static final String HEAD = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
            + "vec3 sat(vec3 c, float s) { return clamp(mix(vec3(luma(c)), c, s), 0.0, 1.0); }\n"
            + "vec3 con(vec3 c, float k) { return clamp((c - 0.5) * k + 0.5, 0.0, 1.0); }\n"
            + "vec3 scv(vec3 c, float k) { return mix(c, c * c * (3.0 - 2.0 * c), k); }\n"
            + "vec3 gam(vec3 c, vec3 g) { return pow(clamp(c, 0.0, 1.0), g); }\n"
            + "vec3 lev(vec3 c, vec3 lo, vec3 hi) { return lo + c * (hi - lo); }\n"
            + "vec3 scr(vec3 c, vec3 t) { return 1.0 - (1.0 - c) * (1.0 - t); }\n"
            + "float vig(float s) { return 1.0 - s * smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5))); }\n"
            + "void main() {\n"
            + "    vec4 px = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 c = px.rgb;\n";

    public IFBaseFilter(String lines) {
        super(NO_FILTER_VERTEX_SHADER, HEAD + "    " + lines + "\n"
                + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), px.a);\n}");
    }
}
