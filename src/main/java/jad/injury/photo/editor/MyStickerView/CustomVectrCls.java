/*
 * A PointF that can scale itself to unit length in place and report the signed angle in degrees
 * from one vector to another.
 */
package jad.injury.photo.editor.MyStickerView;

import android.graphics.PointF;

public class CustomVectrCls extends PointF {

    public CustomVectrCls(float inX, float inY) {
        super(inX, inY);
    }

    /**
     * Normalizes both arguments in place. The result is angle2 − angle1, unwrapped, so it can fall
     * anywhere between −360° and 360°.
     */
    public static float getAngle(CustomVectrCls v1, CustomVectrCls v2) {
        v1.normalize();
        v2.normalize();
        double angle1 = Math.atan2(v1.y, v1.x);
        double angle2 = Math.atan2(v2.y, v2.x);
        double result = angle2 - angle1;
        return (float) (result * (180 / Math.PI));
    }

    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        if (length == 0) return;
        x = x / length;
        y = y / length;
    }
}
