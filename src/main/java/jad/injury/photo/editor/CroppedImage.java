/*
 * Lazily created single holder whose public field carries the latest cropped Bitmap out of
 * CropActivity's crop callback.
 */
package jad.injury.photo.editor;

import android.graphics.Bitmap;

public class CroppedImage {

    public Bitmap cropped_image = null;
    static CroppedImage obj = null;

    private CroppedImage() {
    }

    public static CroppedImage instance() {
        if (obj == null) {
            obj = new CroppedImage();
        }
        return obj;
    }
}
