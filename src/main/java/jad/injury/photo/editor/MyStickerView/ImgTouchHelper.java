/*
 * The setters return this for chaining before the helper is attached as a touch listener. onTouch
 * feeds each raw event to the optional GestureDetector, then works on a copy moved into parent
 * coordinates. DOWN starts a drag, and a second finger snapshots the finger vector, rotation and
 * scale. MOVE applies either the drag or the two-finger change, POINTER_UP falls back to dragging,
 * and UP or CANCEL ends the gesture.
 */
package jad.injury.photo.editor.MyStickerView;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler of a sticker: one finger drags it; with enableRotation(true) two fingers turn and scale it.
 * Works in the parent's coordinates, so the view's own movement does not feed back into the gesture.
 */
public class ImgTouchHelper implements View.OnTouchListener {

    public interface TouchCallbackListener {
        void onTouchCallback(View v);

        void onTouchUpCallback(View v);
    }

    boolean rotationEnabled;
    TouchCallbackListener listener;
    GestureDetector gestureDetector;
    /**
     * activePointerId and lastX/lastY track the dragging finger in parent coordinates.
     */
    int activePointerId;
    /**
     * The start values, together with startVector, are taken when the second finger lands. A null
     * startVector means no two-finger gesture is running.
     */
    float lastX, lastY, startRotation, startScale, startDistance;
    CustomVectrCls startVector;

    public ImgTouchHelper enableRotation(boolean enable) {
        rotationEnabled = enable;
        return this;
    }

    public ImgTouchHelper setOnTouchCallbackListener(TouchCallbackListener listener) {
        this.listener = listener;
        return this;
    }

    public ImgTouchHelper setGestureListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // The copy is transformed and later recycled. The caller's event, already passed to the
        // detector in view coordinates, stays unchanged.
        MotionEvent ev = MotionEvent.obtain(event);
        Matrix toParent = new Matrix(view.getMatrix());
        toParent.postTranslate(view.getLeft(), view.getTop());
        ev.transform(toParent);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastX = ev.getX();
                lastY = ev.getY();
                if (listener != null) {
                    listener.onTouchCallback(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only going from one finger to exactly two starts the gesture, and only when
                // rotation is enabled; otherwise the drag continues.
                if (rotationEnabled && ev.getPointerCount() == 2) {
                    startVector = new CustomVectrCls(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
                    startDistance = startVector.length();
                    startRotation = view.getRotation();
                    startScale = view.getScaleX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startVector != null && ev.getPointerCount() >= 2) {
                    CustomVectrCls current = new CustomVectrCls(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
                    if (startDistance > 0) {
                        // Scale follows the ratio of finger distances: a start distance of 100 px,
                        // a current distance of 150 px and a start scale of 1 give 1.5. The
                        // positive-distance check avoids dividing by zero when both fingers began
                        // at one point.
                        view.setScaleX(startScale * current.length() / startDistance);
                        view.setScaleY(view.getScaleX());
                    }
                    // A copy of the start vector is passed, so startVector stays as it was taken,
                    // whatever getAngle does with its argument.
                    view.setRotation(startRotation + CustomVectrCls.getAngle(new CustomVectrCls(startVector.x, startVector.y), current));
                } else if (startVector == null) {
                    // findPointerIndex gives -1 when the tracked finger is no longer in the event,
                    // and the move is then skipped.
                    int index = ev.findPointerIndex(activePointerId);
                    if (index >= 0) {
                        view.setX(view.getX() + ev.getX(index) - lastX);
                        view.setY(view.getY() + ev.getY(index) - lastY);
                        lastX = ev.getX(index);
                        lastY = ev.getY(index);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the gesture goes on as a drag with a finger that stays down
                startVector = null;
                // Resetting lastX/lastY to the remaining finger stops the sticker from jumping by
                // the distance between the two fingers.
                int stay = ev.getActionIndex() == 0 ? 1 : 0;
                activePointerId = ev.getPointerId(stay);
                lastX = ev.getX(stay);
                lastY = ev.getY(stay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startVector = null;
                // CANCEL ends the gesture without calling the up callback.
                if (listener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onTouchUpCallback(view);
                }
                break;
        }
        ev.recycle();
        // Returning true keeps every later event of the gesture coming to this listener.
        return true;
    }
}
