// Stand-in for the AJX engine's local image hook (native engine).
package com.autonavi.minimap.ajx3.interfaces;

import android.graphics.Bitmap;

public interface IAjxLocalImageListener {
    boolean isLocalImage(String uri);

    Bitmap getLocalImage(String uri);
}
