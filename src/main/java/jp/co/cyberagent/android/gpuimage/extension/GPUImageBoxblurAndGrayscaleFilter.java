/*
 * Chains a box blur of a chosen size and a grayscale conversion into one filter group, so a single
 * pass over a bitmap yields a blurred grey image.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

public class GPUImageBoxblurAndGrayscaleFilter extends GPUImageFilterGroup {
    public GPUImageBoxblurAndGrayscaleFilter(final float blurSize) {
        super();
        final GPUImageBoxBlurFilter gpuImageBoxBlurFilter =
            new GPUImageBoxBlurFilter();
        // The size is set before the filter joins the group. Filters run in the order they are
        // added, so the image is blurred first and then converted to grey.
        gpuImageBoxBlurFilter.setBlurSize(blurSize);
        addFilter(gpuImageBoxBlurFilter);
        addFilter(new GPUImageGrayscaleFilter());
    }
}
