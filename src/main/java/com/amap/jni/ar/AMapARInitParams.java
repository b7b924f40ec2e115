package com.amap.jni.ar;

import android.app.Activity;
import android.view.Surface;

import com.amap.jni.ar.camera.AMapARCustomCamera;

/** What the native AR engine is loaded with. */
public class AMapARInitParams {
    public long contextId;
    public Activity activity;
    public Surface surface;
    public AMapARCustomCamera customCamera;
    public String configParams;
}
