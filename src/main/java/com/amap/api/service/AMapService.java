/*
 * Android service that initializes the location SDK when created and hands binding, start commands
 * and destruction to a shared AMapServiceHelper.
 */
package com.amap.api.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.amap.location.sdk.BuildConfig;
import com.amap.location.sdk.SdkInitializer;
import com.amap.location.support.log.ALLog;

public class AMapService extends Service {
    private Context appContext;
    public AMapServiceHelper serviceHelper;

    @Override
    public IBinder onBind(Intent arg0) {
        if (BuildConfig.debug) {
            ALLog.d("amapservice", "onBind");
        }
        return this.serviceHelper.onBind(arg0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();
        // Falls back to the service itself when no application context is available.
        if (this.appContext == null) {
            this.appContext = this;
        }
        // The SDK is initialized before the helper is fetched, and the other callbacks use the
        // helper, so they rely on onCreate running first.
        SdkInitializer.initialize(this.appContext, true);
        if (BuildConfig.debug) {
            ALLog.d("amapservice", "onCreate");
        }
        this.serviceHelper = AMapServiceHelper.getInstance(this.appContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.serviceHelper.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (BuildConfig.debug) {
            ALLog.d("amapservice", "onStartCommand");
        }
        this.serviceHelper.onStartCommand(intent, flags, startId);
        // 2 is Service.START_NOT_STICKY: a killed service is not recreated without a new start
        // intent.
        return 2;
    }
}
