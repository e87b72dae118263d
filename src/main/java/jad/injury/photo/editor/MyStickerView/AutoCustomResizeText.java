/*
 * Refits the text size on each layout. Text changes and size settings request a layout, and
 * onLayout binary-searches between the minimum and maximum for the largest size at which fits
 * reports that the text wraps inside the box without splitting a word. All sizes are kept in
 * pixels.
 */
package jad.injury.photo.editor.MyStickerView;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text shrinks from the size set with setTextSize until it fits its box, down to setMinTextSize.
 */
public class AutoCustomResizeText extends AppCompatTextView {
    /**
     * Both values are in pixels. maxTextSize is where the search starts and minTextSize is its
     * floor; the floor equals the maximum until setMinTextSize is called.
     */
    float maxTextSize, minTextSize;

    public AutoCustomResizeText(Context context) {
        super(context);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
    }

    @Override
    public void setTextSize(int unit, float size) {
        // TextView's one-argument setTextSize also ends up here, so any size set from outside
        // becomes the new maximum. onLayout's own changes call super and leave the maximum
        // untouched.
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        requestLayout();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width > 0 && height > 0) {
            // The search narrows to within 0.5 px. Example: 12..40 takes six halvings; if 26 fits,
            // low becomes 26, and if 33 doesn't, high becomes 33. When nothing fits, low, the
            // minimum, is used.
            float low = Math.min(minTextSize, maxTextSize), high = maxTextSize;
            while (high - low > 0.5f) {
                float mid = (low + high) / 2;
                if (fits(mid, width, height)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            float size = fits(high, width, height) ? high : low;
            // Changing the size requests another layout. Skipping an equal size stops that from
            // repeating once the size settles.
            if (size != getTextSize()) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    boolean fits(float size, int width, int height) {
        // Only a copy of the paint is resized, so trying sizes leaves the view's own text size as
        // it was.
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        CharSequence text = getText();
        // A word wider than the box would be broken across lines, so it counts as not fitting.
        for (String word : text.toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                getLineSpacingExtra(), getIncludeFontPadding()).getHeight() <= height;
    }
}
