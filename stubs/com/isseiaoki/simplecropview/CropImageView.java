// Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview, not served): shows a photo fitted and
// centred with a crop frame of the chosen ratio (as large as fits, centred), a drag moves the frame, and crop
// cuts the photo to the frame. The frame is kept in the photo's own pixels. Loading and cropping run at once
// on the calling (main) thread, and the callbacks are called there.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {

    public enum CropMode {
        FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int x, y;

        CropMode(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    private static final int THUMBNAIL_SIZE = 1024; // longest side of the shown copy when useThumbnail is set

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Uri sourceUri;
    private Bitmap bitmap;        // the shown copy
    private int photoW, photoH;   // the photo's own size
    private RectF frame;          // the crop frame, in the photo's pixels
    private int ratioX, ratioY;   // 0: the photo's own ratio
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.x, mode.y);
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        if (bitmap != null) {
            frame = fitFrame();
            invalidate();
        }
    }

    public RectF getActualCropRect() {
        return frame == null ? null : new RectF(frame);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    // the largest frame of the ratio that fits in the photo, centred
    private RectF fitFrame() {
        boolean own = ratioX <= 0 || ratioY <= 0;
        float rx = own ? photoW : ratioX, ry = own ? photoH : ratioY;
        float w = photoW, h = w * ry / rx;
        if (h > photoH) {
            h = photoH;
            w = h * rx / ry;
        }
        float left = (photoW - w) / 2f, top = (photoH - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private float scale() {
        return Math.min(getWidth() / (float) photoW, getHeight() / (float) photoH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float s = scale(), ox = (getWidth() - photoW * s) / 2f, oy = (getHeight() - photoH * s) / 2f;
        RectF photo = new RectF(ox, oy, ox + photoW * s, oy + photoH * s);
        RectF f = new RectF(ox + frame.left * s, oy + frame.top * s, ox + frame.right * s, oy + frame.bottom * s);
        canvas.drawBitmap(bitmap, null, photo, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000); // dim the photo outside the frame
        canvas.drawRect(photo.left, photo.top, photo.right, f.top, paint);
        canvas.drawRect(photo.left, f.bottom, photo.right, photo.bottom, paint);
        canvas.drawRect(photo.left, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, photo.right, f.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(f, paint);
    }

    /**
     * The frame can only be moved, and it stays clamped inside the photo; the library also lets
     * the user resize it by dragging its corners and edges.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frame == null) return false;
        float s = scale();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && s > 0) {
            float dx = (event.getX() - lastX) / s, dy = (event.getY() - lastY) / s;
            frame.offset(Math.max(-frame.left, Math.min(photoW - frame.right, dx)),
                    Math.max(-frame.top, Math.min(photoH - frame.bottom, dy)));
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public class LoadRequest {
        private final Uri uri;
        private RectF initialFrame;
        private boolean thumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest initialFrameRect(RectF rect) {
            initialFrame = rect;
            return this;
        }

        public LoadRequest useThumbnail(boolean use) {
            thumbnail = use;
            return this;
        }

        /**
         * Runs to the end before returning, unlike the library, which decodes on a background
         * thread and calls back later; here the photo is already loaded when execute returns.
         */
        public void execute(LoadCallback callback) {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                decode(uri, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (thumbnail && Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > THUMBNAIL_SIZE) {
                    options.inSampleSize *= 2;
                }
                Bitmap b = decode(uri, options);
                if (b == null || bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Cannot decode " + uri);
                sourceUri = uri;
                bitmap = b;
                photoW = bounds.outWidth;
                photoH = bounds.outHeight;
                frame = fitFrame();
                if (initialFrame != null) frame.setIntersect(initialFrame, new RectF(0, 0, photoW, photoH));
                invalidate();
            } catch (Exception | OutOfMemoryError e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess();
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        // decodes the whole photo again and cuts the frame out of it
        public void execute(CropCallback callback) {
            Bitmap cropped;
            try {
                if (frame == null) throw new IllegalStateException("No photo loaded");
                Bitmap src = decode(uri != null ? uri : sourceUri, new BitmapFactory.Options());
                if (src == null) throw new IOException("Cannot decode " + uri);
                float sx = src.getWidth() / (float) photoW, sy = src.getHeight() / (float) photoH;
                Rect r = new Rect();
                new RectF(frame.left * sx, frame.top * sy, frame.right * sx, frame.bottom * sy).round(r);
                r.intersect(0, 0, src.getWidth(), src.getHeight());
                cropped = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
            } catch (Exception | OutOfMemoryError e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(cropped);
        }
    }
}
