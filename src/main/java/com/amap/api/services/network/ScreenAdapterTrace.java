package com.amap.api.services.network;

/** The screen adapter's debug trace point; it records nothing in this build. */
public class ScreenAdapterTrace {
    public static void trace() {
    }
}
