// Stand-in for the ColorSeekBar library (com.rtugeek.android.colorseekbar), which is not served here:
// a bar of colours (black, the hues from red round to magenta, white); a touch at x picks the colour
// under it and hands it to the OnColorChangeListener with its place along the bar in percent
// (colorBarPosition). There is no alpha bar: alphaBarPosition is 0.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    private final Paint paint = new Paint();
    private OnColorChangeListener listener;
    private float position = -1;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at fraction f (0..1) of the bar: a straight mix of the two stops around it. */
    static int colorAt(float f) {
        float s = Math.max(0, Math.min(1, f)) * (COLORS.length - 1);
        int i = Math.min((int) s, COLORS.length - 2);
        float t = s - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, paint);
        if (position >= 0) {
            paint.setShader(null);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(position - 3, 0, position + 3, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            position = Math.max(0, Math.min(getWidth(), event.getX()));
            invalidate();
            if (listener != null) {
                float f = position / Math.max(1, getWidth());
                listener.onColorChangeListener(Math.round(f * 100), 0, colorAt(f));
            }
        }
        return true;
    }
}
