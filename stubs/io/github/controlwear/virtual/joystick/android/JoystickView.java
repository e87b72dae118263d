// Stand-in for the virtual joystick library (io.github.controlwear.virtual.joystick.android), which is not served
// here: a base and a button the finger drags; each touch reports the angle (0-359, counter-clockwise from the right)
// and the strength (0-100, the distance from the centre) to the OnMoveListener.
package io.github.controlwear.virtual.joystick.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class JoystickView extends View {

    public interface OnMoveListener {
        void onMove(int angle, int strength);
    }

    final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    OnMoveListener listener;
    float buttonX, buttonY;
    boolean touched;

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(0xFF90A4AE);
        buttonPaint.setColor(0xFFC62828);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.listener = listener;
    }

    float baseRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.75f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, baseRadius(), basePaint);
        canvas.drawCircle(touched ? buttonX : cx, touched ? buttonY : cy, Math.min(getWidth(), getHeight()) / 8f, buttonPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(dx, dy), radius = baseRadius();
        // Lifting the finger reports nothing here, unlike the library, which recentres the button
        // and reports a last move with strength 0.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touched = false;
        } else {
            touched = true;
            double keep = distance > radius ? radius / distance : 1;
            buttonX = getWidth() / 2f + (float) (dx * keep);
            buttonY = getHeight() / 2f + (float) (dy * keep);
            int angle = ((int) Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360;
            int strength = radius > 0 ? (int) Math.min(100, 100 * distance / radius) : 0;
            if (listener != null) {
                listener.onMove(angle, strength);
            }
        }
        invalidate();
        return true;
    }
}
