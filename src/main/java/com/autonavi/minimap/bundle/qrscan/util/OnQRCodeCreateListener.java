/*
 * Callbacks report a created bitmap, a created image file's path, or an integer failure type.
 */
package com.autonavi.minimap.bundle.qrscan.util;

import android.graphics.Bitmap;

public interface OnQRCodeCreateListener {
    void onBitmapCreated(Bitmap bitmap);
    void onImageFileCreated(String path);
    void onFailed(int type);
}
