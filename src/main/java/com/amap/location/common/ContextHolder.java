package com.amap.location.common;

import android.content.Context;

import com.amap.location.support.AmapContext;

/**
 * The app context for the SDK's parts that ask for it by this name: the one AmapContext holds.
 */
public class ContextHolder {
    public static Context getContext() {
        return AmapContext.getContext();
    }
}
