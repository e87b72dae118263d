/*
 * Defines a two-input GPU filter that thresholds a luminance image against a blurred copy of the
 * same image, so each pixel is compared with its own neighbourhood rather than with one global
 * level.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class GPUImageAdaptiveThresholdFilter extends GPUImageTwoInputFilter
{
	/**
	 * The first texture is the blurred image and the second is the luminance being tested;
	 * smoothstep ramps from 0.6×blur up to blur−0.02. For example, with blur 0.5 the edges are
	 * 0.30 and 0.48, so a luminance of 0.39 gives 0.5 grey, while 0.30 or below gives black and
	 * 0.48 or above gives white.
	 */
	public static final String ADAPTIVE_THRESHOLD_FRAGMENT_SHADER = ""
			+ "varying highp vec2 textureCoordinate;\n"
			+ "varying highp vec2 textureCoordinate2;\n"
			+ " \n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " uniform sampler2D inputImageTexture2;\n"
			+ " \n"
			+ " void main()\n"
			+ " {\n"
			+ "     highp float blurredInput = texture2D(inputImageTexture, textureCoordinate).r;\n"
			+ "     highp float localLuminance = texture2D(inputImageTexture2, textureCoordinate2).r;\n"
			+ "     highp float thresholdResult = smoothstep(blurredInput*0.6 , blurredInput*1.0-0.02,localLuminance);\n"
			+ "     \n" + "     gl_FragColor = vec4(vec3(thresholdResult), 1.0);\n"
			+ " }";

	public GPUImageAdaptiveThresholdFilter()
	{
		super(ADAPTIVE_THRESHOLD_FRAGMENT_SHADER);
	}
}
