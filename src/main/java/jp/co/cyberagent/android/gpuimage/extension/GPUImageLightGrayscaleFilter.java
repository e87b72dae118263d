package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Outputs the luminance of each pixel as grey (r = g = b), keeping its alpha: the light grayscale
 * whose red channel the adaptive threshold reads as local luminance.
 */
public class GPUImageLightGrayscaleFilter extends GPUImageFilter {
    public static final String LIGHT_GRAYSCALE_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    gl_FragColor = vec4(vec3(luminance), color.a);\n"
            + "}";

    public GPUImageLightGrayscaleFilter() {
        super(NO_FILTER_VERTEX_SHADER, LIGHT_GRAYSCALE_FRAGMENT_SHADER);
    }
}
