package com.amap.jni.ar.camera;

import android.content.Context;
import android.hardware.camera2.CameraDevice;

/**
 * The camera the native AR engine draws over: the engine opens it through this object, which
 * closes it when the engine goes.
 */
public class AMapARCustomCamera {
    private final Context context;
    private CameraDevice camera;

    public AMapARCustomCamera(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setCamera(CameraDevice camera) {
        this.camera = camera;
    }

    public void onDestroy() {
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }
}
