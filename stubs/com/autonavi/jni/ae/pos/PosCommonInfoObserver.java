package com.autonavi.jni.ae.pos;

/** Stand-in callback of the native positioning engine: commands of its control plugin. */
public interface PosCommonInfoObserver {
    int onInfoUpdate(int cmdType, int navimode, int appmode, int progress, String naviid);

    int getModuleId();
}
