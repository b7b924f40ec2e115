package com.amap.api.services.network;

import android.content.Context;

import com.cynetia.navisdk.utils.AdapterEnv;

/** The app context the navi SDK runs in, null before the SDK is set up. */
public class SdkContext {
    public static Context get() {
        return AdapterEnv.getApplication();
    }
}
