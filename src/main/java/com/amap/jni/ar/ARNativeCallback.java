package com.amap.jni.ar;

/** The native AR engine's answer to a command sent with a callback. */
public interface ARNativeCallback {
    void onCommandCallback(String command, String response);
}
