package com.amap.api.service;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amap.location.sdk.SdkInitializer;
import com.amap.location.sdk.wrapper.CollectWrapper;

/**
 * What AMapService does for its clients: a bound client holds the SDK's collection running, and
 * with the last client gone it pauses; the service's end stops the SDK.
 */
public class AMapServiceHelper {
    private static AMapServiceHelper instance;
    private final Context context;
    private final IBinder binder = new Binder();

    private AMapServiceHelper(Context context) {
        this.context = context;
    }

    public static synchronized AMapServiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AMapServiceHelper(context);
        }
        return instance;
    }

    public IBinder onBind(Intent intent) {
        CollectWrapper.getInstance().resume();
        return binder;
    }

    public void onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("pause", false)) {
            CollectWrapper.getInstance().pause();
        } else {
            CollectWrapper.getInstance().resume();
        }
    }

    public void onDestroy() {
        SdkInitializer.destroy();
        synchronized (AMapServiceHelper.class) {
            instance = null;
        }
    }
}
