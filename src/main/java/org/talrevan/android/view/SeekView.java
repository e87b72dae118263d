/*
 * Draws a horizontal slider and turns drags into a progress of 0 to 100. The constructor reads
 * colours, sizes and shadows from styled attributes; init maps an outside value into that
 * progress. onDraw and onTouchEvent share one track, inset by 1.5 indicator radii on each side, so
 * the drawn indicator and the touched x agree. Drag events reach the callback as start on down,
 * call with each rounded progress on move, and end on up or cancel.
 */
package org.talrevan.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.talrevan.android.view.listener.SVBaseCallback;

/**
 * A slider: a track with an indicator at a progress of 0-100. init(value, min, max) places the indicator at value
 * within min..max; a drag hands the progress to the callback, which maps it (SVRangeMapCallback: to min..max).
 */
public class SeekView extends View {
    /**
     * Track background, the filled part left of the indicator, and the indicator circle, in that
     * drawing order.
     */
    final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * progress is always kept in 0..100 whatever range the caller uses; init and drags write it,
     * onDraw reads it.
     */
    float seekHeight, indicatorRadius, progress;
    boolean touchEnable;
    SVBaseCallback callback;

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekView);
        backgroundPaint.setColor(a.getColor(R.styleable.SeekView_seekBackgroundColor, 0xFFB0BEC5));
        foregroundPaint.setColor(a.getColor(R.styleable.SeekView_seekForegroundColor, 0xFFC62828));
        indicatorPaint.setColor(a.getColor(R.styleable.SeekView_indicatorColor, 0xFFFFFFFF));
        seekHeight = a.getDimension(R.styleable.SeekView_seekHeight, 4 * density);
        indicatorRadius = a.getDimension(R.styleable.SeekView_indicatorRadius, 10 * density);
        if (a.getBoolean(R.styleable.SeekView_seekShadowEnable, false)) {
            backgroundPaint.setShadowLayer(a.getDimension(R.styleable.SeekView_seekShadowRadius, 2 * density), 0, 0,
                    a.getColor(R.styleable.SeekView_seekShadowColor, 0x80000000));
        }
        if (a.getBoolean(R.styleable.SeekView_indicatorShadowEnable, true)) {
            indicatorPaint.setShadowLayer(a.getDimension(R.styleable.SeekView_indicatorShadowRadius, 2 * density), 0, 0,
                    a.getColor(R.styleable.SeekView_indicatorShadowColor, 0x80000000));
        }
        touchEnable = a.getBoolean(R.styleable.SeekView_touchEnable, true);
        a.recycle();
        // Shadow layers drawn on rects and circles need software rendering, so the whole view uses
        // a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * @param value where the indicator stands, between {@code min} and {@code max}
     */
    public void init(int value, int min, int max) {
        // Example: value 3 in 1..5 gives (3 - 1) * 100 / 4 = 50; a value past either end clamps to
        // 0 or 100.
        progress = Math.max(0, Math.min(100, (value - min) * 100f / (max - min)));
        invalidate();
    }

    public void setSVCallback(SVBaseCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the indicator's diameter plus the track thickness plus vertical padding;
        // resolveSize lets an exact or smaller parent spec win.
        int wanted = (int) (2 * indicatorRadius + seekHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    float trackStart() {
        // The half radius beyond the indicator's own radius leaves room for the circle and its
        // shadow at progress 0.
        return getPaddingLeft() + indicatorRadius * 1.5f;
    }

    float trackLength() {
        // Held at 1 or more so the progress division in onTouchEvent never divides by zero on a
        // narrow or unlaid view.
        return Math.max(1, getWidth() - getPaddingRight() - indicatorRadius * 1.5f - trackStart());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: progress 50 on a track starting at 30 with length 200 puts the indicator at x
        // 130.
        float x = trackStart() + trackLength() * progress / 100f;
        canvas.drawRect(trackStart(), cy - seekHeight / 2, trackStart() + trackLength(), cy + seekHeight / 2, backgroundPaint);
        canvas.drawRect(trackStart(), cy - seekHeight / 2, x, cy + seekHeight / 2, foregroundPaint);
        canvas.drawCircle(x, cy, indicatorRadius, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            // Refusing ACTION_DOWN means no later events of that gesture reach the view, so
            // parents handle them.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture once the finger starts
                // moving.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (callback != null) {
                    callback.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only moves change progress; a tap without movement reports nothing. A finger
                // left of the track gives 0, right of it 100.
                progress = Math.max(0, Math.min(100, (event.getX() - trackStart()) * 100f / trackLength()));
                invalidate();
                if (callback != null) {
                    callback.call(Math.round(progress));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.end();
                }
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
