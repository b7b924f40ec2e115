// Stand-in for the AJX engine's image callback (native engine): told of the loaded image.
package com.autonavi.minimap.ajx3.app;

import com.amap.jni.app.NativeBitmap;

public interface WebImageLoaderCallback {
    void onSuccess(NativeBitmap bitmap, float scale);

    void onFailed(String message);

    void onCancel();
}
