// Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview, not served): receives the bitmap CropImageView cut out.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
