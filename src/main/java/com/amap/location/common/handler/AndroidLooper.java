package com.amap.location.common.handler;

import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

/**
 * An Android looper in the SDK's looper type.
 */
public class AndroidLooper extends AmapLooper {
    public AndroidLooper(Looper looper) {
        super(looper);
    }
}
