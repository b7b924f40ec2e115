package com.cynetia.solution.ajxmodule.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.interfaces.IAjxLocalImageListener;

/** AJX images under path:// are the host's: they come from the bitmap loader it set. */
public class AjxLocalImageListener implements IAjxLocalImageListener {
    @Override
    public boolean isLocalImage(String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith("path://");
    }

    @Override
    public Bitmap getLocalImage(String uri) {
        return AjxBitmapHelper.getInstance().getAjxBitmap(uri);
    }
}
