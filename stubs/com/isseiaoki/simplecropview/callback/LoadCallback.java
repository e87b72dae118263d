// Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview, not served): told when CropImageView has loaded a photo.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
