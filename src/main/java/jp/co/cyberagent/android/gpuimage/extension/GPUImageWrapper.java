/*
 * Runs adaptive thresholding on a bitmap in three GPU passes. Two separate passes over the same
 * source bitmap produce a light-grayscale copy and a box-blurred grayscale copy. A third pass
 * feeds both into the adaptive threshold filter to produce the black-and-white result. Each pass
 * builds its own GPUImage, so no GL state is shared between calls. The only setting the caller
 * chooses is the blur size, taken from the enum.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GPUImageWrapper {
    /**
     * Each constant holds the box-blur size passed to the blur filter. For example, BLURSIZE_2
     * gives 24.0 and BLURSIZE_2M gives 1.0, the smallest of the five values.
     */
    public enum eBlurSize {
        BLURSIZE_1(12),
        BLURSIZE_1M(3),
        BLURSIZE_2(24),
        BLURSIZE_2M(1),
        BLURSIZE_BASE(6);


        private float _value;

        private eBlurSize(final float value) {
            this._value = value;
        }

        public float getValue() {
            return this._value;
        }
    }

    public static Bitmap processFastAdaptiveThreshold(final Context context,
                                                      final eBlurSize eblurSize, final Bitmap preprocessBitmap) {
        Log.e("dalvikvm-heap", "Begin Grayscale");
        // Both intermediate bitmaps are made from the original preprocessBitmap, not from each
        // other's output.
        final Bitmap bitmapLightGrayscale =
            GPUImageWrapper.processLightGrayscale(context, preprocessBitmap);
        Log.e("dalvikvm-heap", "End Grayscale");

        Log.e("dalvikvm-heap", "Begin Boxblur&Grayscale");
        final Bitmap bitmapBoxBlur =
            GPUImageWrapper.processBoxblurAndGrayscale(context, preprocessBitmap,
                eblurSize);
        Log.e("dalvikvm-heap", "End Boxblur&Grayscale");

        final GPUImageAdaptiveThresholdFilter gpuImageAdaptiveThresholdFilter =
            new GPUImageAdaptiveThresholdFilter();
        // setBitmap supplies the second texture, which is the luminance being tested. The blurred
        // bitmap applied below becomes the first texture, matching the shader's order of blurred
        // input, then local luminance.
        gpuImageAdaptiveThresholdFilter.setBitmap(bitmapLightGrayscale);
        final GPUImage mGPUImage = new GPUImage(context);
        mGPUImage.setFilter(gpuImageAdaptiveThresholdFilter);
        final Bitmap result =
            mGPUImage.getBitmapWithFilterApplied(bitmapBoxBlur);
        Log.i("GPUImageWrapper", "Image process done");
        return result;
    }

    /**
     * The enum's size is handed to the combined blur-and-grayscale group, and the pass returns a
     * new bitmap.
     */
    private static Bitmap processBoxblurAndGrayscale(final Context context,
                                                     final Bitmap bitmap, final eBlurSize eblurSize) {
        final GPUImage mGPUImage = new GPUImage(context);
        mGPUImage
            .setFilter(new GPUImageBoxblurAndGrayscaleFilter(eblurSize.getValue()));
        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }

    /**
     * This method is public, so it can also be called on its own as a single light-grayscale pass,
     * apart from the threshold pipeline.
     */
    public static Bitmap processLightGrayscale(final Context context,
                                                final Bitmap bitmap) {
        final GPUImage mGPUImage = new GPUImage(context);
        mGPUImage.setFilter(new GPUImageLightGrayscaleFilter());
        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }
}
