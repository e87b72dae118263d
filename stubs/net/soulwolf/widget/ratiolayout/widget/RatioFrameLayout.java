// Stand-in for the RatioLayout library (net.soulwolf.widget.ratiolayout), which is not served here:
// a FrameLayout that, once setRatio is called, measures to that aspect ratio from its datum side.
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;

public class RatioFrameLayout extends FrameLayout {
    RatioDatumMode datumMode;
    float ratioWidth, ratioHeight;

    /**
     * The ratio attributes in the layout XML are not read here, unlike the library; only setRatio
     * turns the ratio on.
     */
    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(RatioDatumMode mode, float width, float height) {
        datumMode = mode;
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (datumMode != null && ratioWidth > 0 && ratioHeight > 0) {
            if (datumMode == RatioDatumMode.DATUM_WIDTH) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width * ratioHeight / ratioWidth), MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(height * ratioWidth / ratioHeight), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
