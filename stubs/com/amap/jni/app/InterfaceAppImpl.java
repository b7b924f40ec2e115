package com.amap.jni.app;

/**
 * Stand-in for the native app interfaces (libamapapp, which can't be had): each getter hands out
 * a native handle, here 0, which is no handle.
 */
public class InterfaceAppImpl {
    private static final InterfaceAppImpl INSTANCE = new InterfaceAppImpl();

    public static InterfaceAppImpl getInstance() {
        return INSTANCE;
    }

    public long getMessageThreadFactory() {
        return 0L;
    }

    public long getAlcLog() {
        return 0L;
    }

    public long getDumpCrash() {
        return 0L;
    }

    public long getNativeAssetsReader() {
        return 0L;
    }

    public long getNativeImageDecoder() {
        return 0L;
    }

    public long getNativeDevice() {
        return 0L;
    }
}
