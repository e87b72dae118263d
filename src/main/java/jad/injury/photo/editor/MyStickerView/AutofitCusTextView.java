/*
 * A draggable text sticker: a RelativeLayout that stacks a background image, a border image, an
 * auto-resizing text view and four corner handles (delete top-left, edit top-right, rotate
 * bottom-left, zoom bottom-right). Dragging the body goes through an ImgTouchHelper that calls
 * back into this view and is given a double-tap GestureDetector. The zoom handle resizes the
 * layout params symmetrically about the center, and the rotate handle turns the whole view to
 * follow the finger around its center. Style setters both apply a value to the child views and
 * store it in a field, so setTextInfo can restore a saved TextStickerDetail by filling the fields
 * and then replaying the setters. Touch, delete, double-tap and rotate events go to an optional
 * TouchEventListener.
 */
package jad.injury.photo.editor.MyStickerView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jad.injury.photo.editor.AppHelper;
import jad.injury.photo.editor.ImageFilterActivity;
import jad.injury.photo.editor.InjuryActivity;
import jad.injury.photo.editor.R;

public class AutofitCusTextView extends RelativeLayout implements ImgTouchHelper.TouchCallbackListener {

    Activity activity;
    ImageView image_delete, image_rotate, image_edit, image_zoom, bgImage, borderImage;
    AutoCustomResizeText textView;

    int handleSize, viewWidth, viewHeight;
    boolean borderShown = false;
    String text;
    GestureDetector gestureDetector = null;
    TouchEventListener touchEventListener = null;
    /**
     * The bgDrawable value "0" marks that no tiled drawable is in use. setBgColor resets it to
     * "0", setBgDrawable stores a drawable name, and the zoom handler re-tiles only while it is
     * not "0".
     */
    String fontName, bgDrawable = "0";
    /**
     * textAlpha is a percentage (0–100), divided by 100 in setTextAlpha. bgAlpha is 0–255, divided
     * by 255 in setBgAlpha. In setTextInfo, a bgColor of 0 means no background color.
     */
    int textColor = 0xFF000000, textAlpha = 100, bgAlpha = 255, bgColor = 0, shadowColor = 0, shadowProgress = 0;
    Animation textAnim, zoomInAnim, zoomOutAnim;
    float rotation;

    float centerX = 0.0f;
    float centerY = 0.0f;
    /**
     * Rotate-handle drag state: written on ACTION_DOWN and read on every following ACTION_MOVE of
     * the same gesture.
     */
    double angleOffset = 0.0, startRotation = 0.0, startAngle = 0.0, angle = 0.0;

    /**
     * Snapshot taken by the zoom handle on ACTION_DOWN: the finger position, the size and the
     * margins that each MOVE is measured against.
     */
    int marginTop, marginLeft, boxX, boxY, boxWidth, boxHeight;

    public AutofitCusTextView(Activity activity) {
        super(activity);
        init(activity);
    }

    public AutofitCusTextView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        init(activity);
    }

    public AutofitCusTextView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        init(activity);
    }

    public AutofitCusTextView setOnTouchCallbackListener(TouchEventListener listener) {
        this.touchEventListener = listener;
        return this;
    }

    /**
     * Children are added in draw order (background, border, text, then the handles), so the
     * handles sit on top and receive touches first.
     */
    public void init(Activity ctx) {
        this.activity = ctx;
        textView = new AutoCustomResizeText(activity);
        image_zoom = new ImageView(activity);
        borderImage = new ImageView(activity);
        bgImage = new ImageView(activity);
        image_delete = new ImageView(activity);
        image_rotate = new ImageView(activity);
        image_edit = new ImageView(activity);
        int margin = 1;
        // Sizes come from the system display density, truncated to whole pixels; at density 2.0 a
        // handle is 60 px and the view 500 × 500 px.
        handleSize = dpToPx(activity, 30);
        viewWidth = dpToPx(activity, 250);
        viewHeight = dpToPx(activity, 250);

        image_zoom.setImageResource(R.drawable.zoom_uni);
        bgImage.setImageResource(0);
        image_delete.setImageResource(R.drawable.cancel);
        image_rotate.setImageResource(R.drawable.rotate);
        image_edit.setImageResource(R.drawable.flip_icn);

        LayoutParams vlp = new LayoutParams(viewWidth, viewHeight);

        LayoutParams zoomParam = new LayoutParams(handleSize, handleSize);
        zoomParam.addRule(ALIGN_PARENT_BOTTOM);
        zoomParam.addRule(ALIGN_PARENT_RIGHT);
        zoomParam.setMargins(margin, margin, margin, margin);

        LayoutParams delParam = new LayoutParams(handleSize, handleSize);
        delParam.addRule(ALIGN_PARENT_TOP);
        delParam.addRule(ALIGN_PARENT_LEFT);
        delParam.setMargins(margin, margin, margin, margin);

        LayoutParams rotateParam = new LayoutParams(handleSize, handleSize);
        rotateParam.addRule(ALIGN_PARENT_LEFT);
        rotateParam.addRule(ALIGN_PARENT_BOTTOM);
        rotateParam.setMargins(margin, margin, margin, margin);

        //childview
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textParams.setMargins(margin, margin, margin, margin);
        textParams.addRule(END_OF);
        //edit
        LayoutParams editParam = new LayoutParams(handleSize, handleSize);
        editParam.addRule(ALIGN_PARENT_RIGHT);
        editParam.addRule(ALIGN_PARENT_TOP);
        editParam.setMargins(margin, margin, margin, margin);

        LayoutParams bgParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams borderParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setLayoutParams(vlp);
        setBackgroundResource(R.drawable.custom_sticker_border);

        this.addView(bgImage);
        // When AppHelper.img_bg is 1 the background is stretched to fill with little padding;
        // otherwise it keeps its aspect ratio inside a 30 px inset.
        if (AppHelper.img_bg != 1) {
            bgImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bgImage.setPadding(30, 30, 30, 30);
            bgImage.setLayoutParams(bgParam);
        } else {
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImage.setPadding(5, 10, 5, 10);
            bgImage.setLayoutParams(bgParam);
        }

        this.addView(borderImage);
        borderImage.setLayoutParams(borderParam);
        borderImage.setTag("border_iv");

        /*************** TEXT VIEW CUSTOM STYLES *************/
        this.addView(textView);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(300);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setMinTextSize(3);

        this.addView(image_delete);
        image_delete.setLayoutParams(delParam);
        image_delete.setOnClickListener(new DeleteClickListener());


        this.addView(image_edit);
        image_edit.setLayoutParams(editParam);
        image_edit.setOnClickListener(new EditClickListener());

        this.addView(image_rotate);
        image_rotate.setLayoutParams(rotateParam);
        image_rotate.setOnTouchListener(rotateTouchListener);
        // Picks up the current rotation, which is the view's default for a freshly built sticker.
        rotation = getRotation();

        this.addView(image_zoom);
        image_zoom.setLayoutParams(zoomParam);
        image_zoom.setTag("scale_iv");
        image_zoom.setOnTouchListener(scaleTouchListener);

        textAnim = AnimationUtils.loadAnimation(getContext(), R.anim.text_anim);
        zoomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.textzoomout);
        zoomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.textzoomin);

        initGD();
        // initGD must run first, because the touch helper is handed the gestureDetector field; in
        // the other order it would receive null.
        setDefaultTouchListener();
    }

    public void setDefaultTouchListener() {
        this.setOnTouchListener(new ImgTouchHelper()
                .enableRotation(true)
                .setOnTouchCallbackListener(this)
                .setGestureListener(gestureDetector));

    }

    /**
     * Hiding removes the handles and the frame background. Showing acts only while the border is
     * hidden, so repeated calls with true do not restart textAnim.
     */
    public void setBorderVisibility(boolean visibility) {
        borderShown = visibility;
        if (!visibility) {
            borderImage.setVisibility(GONE);
            image_zoom.setVisibility(GONE);
            image_delete.setVisibility(GONE);
            image_edit.setVisibility(GONE);
            image_rotate.setVisibility(GONE);
            setBackgroundResource(0);
        } else {
            if (borderImage.getVisibility() != VISIBLE) {
                borderImage.setVisibility(VISIBLE);
                image_zoom.setVisibility(VISIBLE);
                image_delete.setVisibility(VISIBLE);
                image_edit.setVisibility(VISIBLE);
                image_rotate.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.custom_sticker_border);
                textView.startAnimation(textAnim);
            }
        }
    }

    public boolean getBorderVisibility() {
        return borderShown;
    }

    public void setText(String text) {
        this.textView.setText(text);
        this.text = text;
        // The zoom-out animation plays on every text change, including each restore through
        // setTextInfo.
        textView.startAnimation(zoomOutAnim);
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * fontName is assigned only after createFromAsset succeeds, so a failed load keeps both the
     * previous typeface and the stored name.
     */
    public void setTextFont(String fontName) {
        try {
            textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontName));
            this.fontName = fontName;
        } catch (Exception e) {
        }
    }

    public void setbgimg(Drawable drawable) {
        bgImage.setImageDrawable(drawable);
    }

    public Drawable getbgimg() {
        return bgImage.getDrawable();
    }

    public void setTextColor(int textColor) {
        this.textView.setTextColor(textColor);
        this.textColor = textColor;
    }

    public void setTextAlpha(int alpha) {
        textView.setAlpha(alpha / 100f);
        this.textAlpha = alpha;
    }

    /**
     * The shadow uses shadowProgress as its blur radius with zero offset. Each of these two
     * setters reapplies the other stored value, so they can be called in either order. A radius of
     * 0 removes the shadow.
     */
    public void setTextShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        textView.setShadowLayer(this.shadowProgress, 0f, 0f, shadowColor);
    }

    public void setTextShadowProg(int shadowProgress) {
        this.shadowProgress = shadowProgress;
        textView.setShadowLayer(this.shadowProgress, 0f, 0f, shadowColor);
    }

    /**
     * bgDrawable and bgColor are updated before the decode, so they change even when resolving the
     * name or tiling fails and the error is swallowed. On success, the pattern is tiled to the
     * current viewWidth × viewHeight over a transparent color.
     */
    public void setBgDrawable(String str) {
        try {
            this.bgDrawable = str;
            this.bgColor = 0;
            bgImage.setImageBitmap(getTiledBitmap(activity, getResources()
                    .getIdentifier(str, "drawable", activity.getPackageName()), viewWidth, viewHeight));
            bgImage.setBackgroundColor(this.bgColor);
        } catch (OutOfMemoryError error) {
        } catch (Exception e) {
        }
    }

    /**
     * Switches to a plain color: clears the image and resets bgDrawable to "0", so later resizes
     * do not re-tile.
     */
    public void setBgColor(int bgColor) {
        this.bgDrawable = "0";
        this.bgColor = bgColor;
        bgImage.setImageResource(0);
        bgImage.setBackgroundColor(this.bgColor);
    }

    /**
     * For example, a bgAlpha of 128 gives a view alpha of about 0.50.
     */
    public void setBgAlpha(int bgAlpha) {
        bgImage.setAlpha(bgAlpha / 255f);
        this.bgAlpha = bgAlpha;
    }

    /**
     * All fields are written first and then applied through the public setters, so each setter
     * sees the restored values. Width and height go straight into the existing layout params that
     * init created.
     */
    public void setTextInfo(TextStickerDetail detail) {
        viewWidth = detail.getWIDTH();
        viewHeight = detail.getHEIGHT();
        text = detail.getTEXT();
        fontName = detail.getFONT_NAME();
        textColor = detail.getTEXT_COLOR();
        textAlpha = detail.getTEXT_ALPHA();
        shadowColor = detail.getSHADOW_COLOR();
        shadowProgress = detail.getSHADOW_PROG();
        bgColor = detail.getBG_COLOR();
        bgDrawable = detail.getBG_DRAWABLE();
        bgAlpha = detail.getBG_ALPHA();
        rotation = detail.getROTATION();
        this.setX(detail.getPOS_X());
        this.setY(detail.getPOS_Y());


        //apply values
        setText(text);
        setTextFont(fontName);
        setTextColor(textColor);
        setTextAlpha(textAlpha);
        setTextShadowColor(shadowColor);
        setTextShadowProg(shadowProgress);

        if (bgColor != 0)
            setBgColor(bgColor);
        else bgImage.setBackgroundColor(0);

        // A bgDrawable of "0" restores the shared AppHelper.dra image instead of a tiled resource;
        // bgDrawable must therefore be non-null in the detail.
        if (bgDrawable.equals("0"))
            bgImage.setImageDrawable(AppHelper.dra);
        else
            setBgDrawable(bgDrawable);

        setBgAlpha(bgAlpha);
        setRotation(rotation);

        getLayoutParams().width = viewWidth;
        getLayoutParams().height = viewHeight;
    }

    /**
     * Scales from the stored viewWidth/viewHeight rather than the current params and does not
     * update them, so repeated calls do not compound. For example, with scaleX 0.5, x 400 becomes
     * 200 and a viewWidth of 500 gives 250.
     */
    public void optimize(float scaleX, float scaleY) {
        this.setX(this.getX() * scaleX);
        this.setY(this.getY() * scaleY);
        getLayoutParams().width = (int) (viewWidth * scaleX);
        getLayoutParams().height = (int) (viewHeight * scaleY);
    }

    public int dpToPx(Context ctx, int dps) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dps);
    }

    /**
     * The resource is drawn through a REPEAT shader over a new w × h bitmap, so the pattern
     * repeats at its own size instead of being stretched. Each call decodes and allocates again.
     */
    private Bitmap getTiledBitmap(Context ctx, int resId, int w, int h) {
        Rect targetRect = new Rect(0, 0, w, h);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(BitmapFactory.decodeResource(
                ctx.getResources(), resId, new BitmapFactory.Options()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        paint.setShader(shader);
        Canvas canvas = new Canvas(b);
        canvas.drawRect(targetRect, paint);
        return b;
    }

    /**
     * Deletion is reported to InjuryActivity with the current text, and the handles are hidden at
     * once. The parent is captured now so that it can remove this view when the zoom-in animation
     * ends.
     */
    class DeleteClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            InjuryActivity.deleteItem(textView.getText().toString(), activity);
            final ViewGroup parent = (ViewGroup) getParent();
            zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parent.removeView(AutofitCusTextView.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            textView.startAnimation(zoomInAnim);
            bgImage.startAnimation(zoomInAnim);
            setBorderVisibility(false);

            if (touchEventListener != null) {
                touchEventListener.onDelete();
            }
        }
    }

    private void initGD() {
        gestureDetector = new GestureDetector(activity, new DoubleTapGestureListener());
    }

    @Override
    public void onTouchCallback(View v) {
        if (touchEventListener != null) {
            touchEventListener.onTouchDown(v);
        }
    }

    @Override
    public void onTouchUpCallback(View v) {
        if (touchEventListener != null) {
            touchEventListener.onTouchUp(v);
        }
    }

    /**
     * Returning true from onDown keeps the detector fed with the rest of the gesture, which it
     * needs to recognise the second tap.
     */
    class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (touchEventListener != null) {
                touchEventListener.onDoubleTap();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

    }

    class EditClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Edit does anything only while AppHelper.ActiveAct ends with "filter"; elsewhere the
            // click is ignored.
            if (AppHelper.ActiveAct.endsWith("filter")) {
                ImageFilterActivity.updateopendialog(activity);
            }
        }
    }

    /**
     * onEdit is sent "gone" when a rotate drag starts and "view" when it ends.
     */
    public interface TouchEventListener {
        void onTouchDown(View v);

        void onTouchUp(View v);

        void onDoubleTap();

        void onDelete();

        void onEdit(View v, String value);
    }

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    viewWidth = getLayoutParams().width;
                    viewHeight = getLayoutParams().height;
                    return true;
                } else if (action != MotionEvent.ACTION_MOVE) {
                    return true;
                }
            } else {
                invalidate();
                boxX = eventX;
                boxY = eventY;
                boxWidth = getWidth();
                boxHeight = getHeight();
                marginLeft = layoutParams.leftMargin;
                marginTop = layoutParams.topMargin;
                return true;
            }

            // Direction of the drag from the touch-down point in screen coordinates, shifted into
            // the range 0–360°.
            float newAngle = (float) Math.toDegrees(Math.atan2(eventY - boxY, eventX - boxX));
            if (newAngle < 0.0f) {
                newAngle += 360.0f;
            }
            int changeY = eventY - boxY;
            int changeX = eventX - boxX;
            // The drag is projected onto the view's rotated axes: offset along the width, offsetY
            // along the height. Each side grows by that amount, and the margin moves back by the
            // same amount, keeping the center fixed. Example at rotation 0, dragging 20 px right
            // and 10 px down: the angle is 26.57° and the length 22.36, so offset is 20 and
            // offsetY is 10. Width grows by 40, height by 20, leftMargin drops by 20 and topMargin
            // by 10.
            int offset = (int) (Math.sqrt((changeX * changeX) + (changeY * changeY)) * Math.cos(Math.toRadians(newAngle - getRotation())));

            int offsetY = (int) (Math.sqrt((changeX * changeX) + (changeY * changeY)) * Math.sin(Math.toRadians(newAngle - getRotation())));
            int newHeight = boxHeight + (offsetY * 2);
            int desiredWidth = boxWidth + (offset * 2);
            // A size at or below handleSize is rejected for that axis only, which leaves its
            // previous width or height and margin in place.
            if (desiredWidth > handleSize) {
                layoutParams.width = desiredWidth;
                layoutParams.leftMargin = marginLeft - offset;
            }
            if (newHeight > handleSize) {
                layoutParams.height = newHeight;
                layoutParams.topMargin = marginTop - offsetY;
            }
            try {
                setLayoutParams(layoutParams);
                // While a tiled background is active, viewWidth/viewHeight are updated and the
                // tile is rebuilt on every move so the pattern fills the new size.
                if (!bgDrawable.equals("0")) {
                    viewWidth = getLayoutParams().width;
                    viewHeight = getLayoutParams().height;
                    setBgDrawable(bgDrawable);
                }
            } catch (Exception e) {
            }
            return true;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener rotateTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The rotation follows the change in the finger's angle around the view center.
            // angleOffset removes the jump on first touch. Example: startRotation 30° and
            // startAngle 90° give an offset of −60; moving the finger to 120° sets the rotation to
            // 60°.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Rect rect = new Rect();
                    ((View) v.getParent()).getGlobalVisibleRect(rect);
                    centerX = rect.exactCenterX();
                    centerY = rect.exactCenterY();
                    startRotation = ((View) v.getParent()).getRotation();
                    startAngle = Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180.0 / Math.PI;
                    angleOffset = startRotation - startAngle;
                    if (touchEventListener != null) {
                        touchEventListener.onEdit(AutofitCusTextView.this, "gone");
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The same center-minus-finger vector is used as on ACTION_DOWN, so only the
                    // change in angle affects the rotation.
                    angle = Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180.0 / Math.PI;
                    ((View) v.getParent()).setRotation((float) (angle + angleOffset));
                    ((View) v.getParent()).invalidate();
                    ((View) v.getParent()).requestLayout();
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchEventListener != null) {
                        touchEventListener.onEdit(AutofitCusTextView.this, "view");
                    }
                    break;
            }
            return true;
        }
    };

}
