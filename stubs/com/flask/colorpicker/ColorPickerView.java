// Stand-in for the colour picker library (com.flask.colorpicker), which is not served here: a grid of
// round swatches, `density` per row (light, full, darker and dark hues, then greys from white to
// black); a tap selects the swatch under it (ringed) and tells the OnColorSelectedListener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {CIRCLE}

    private static final float[][] SV = {{0.35f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.4f}};
    private final int density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.density = Math.max(2, density);
        this.selectedColor = initialColor;
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Colour of the swatch in column col (0..density-1) of row row (0..SV.length, the last grey). */
    int colorAt(int col, int row) {
        if (row == SV.length) {
            int g = 255 - col * 255 / (density - 1);
            return Color.rgb(g, g, g);
        }
        return Color.HSVToColor(new float[]{col * 360f / density, SV[row][0], SV[row][1]});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, w * (SV.length + 1) / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) density;
        for (int row = 0; row <= SV.length; row++) {
            for (int col = 0; col < density; col++) {
                int color = colorAt(col, row);
                float cx = (col + 0.5f) * cell, cy = (row + 0.5f) * cell;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(cx, cy, cell * 0.4f, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(cell * 0.06f);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawCircle(cx, cy, cell * 0.47f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) density;
            int col = (int) (event.getX() / cell), row = (int) (event.getY() / cell);
            if (cell > 0 && col >= 0 && col < density && row >= 0 && row <= SV.length) {
                selectedColor = colorAt(col, row);
                invalidate();
                if (listener != null) {
                    listener.onColorSelected(selectedColor);
                }
            }
        }
        return true;
    }
}
