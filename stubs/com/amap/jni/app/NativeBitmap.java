// Stand-in for the native app library's bitmap wrapper (libamapapp): holds the Java bitmap.
package com.amap.jni.app;

import android.graphics.Bitmap;

public class NativeBitmap {
    public final Bitmap bitmap;
    public final boolean recycleWhenRelease;

    public NativeBitmap(Bitmap bitmap, boolean recycleWhenRelease) {
        this.bitmap = bitmap;
        this.recycleWhenRelease = recycleWhenRelease;
    }

    /** The native copy's handle; here the bitmap's identity, 0 for none. */
    public long createNativeInstance() {
        return bitmap == null ? 0L : System.identityHashCode(bitmap);
    }
}
