/*
 * Wraps a native lively_ball context bound to an Android Surface. createContext first runs a
 * one-time static init, which needs the cloud resource service and the loaded lively_ball library
 * before calling nativeInit, and then keeps the native handle in mPtr. Each instance method calls
 * into native code only while mPtr is positive. destroy sets mPtr to zero, so calls made after it
 * do nothing. State and volume changes are sent as JSON strings, each with a command code.
 */
package com.autonavi.jni.livelyball;

import android.view.Surface;

import com.amap.api.services.network.BundleServiceManager;
import com.amap.jni.app.InterfaceAppImpl;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

import unnamed.CloudResourceService;

@Keep
@KeepClassMembers
public class LivelyBallContext {
    private static final String TAG = "LivelyBallContext";

    private static boolean mInitialized = false;

    private long mPtr;

    private int mClearColor;
    private volatile boolean mHasSetClearColor = false;

    private LivelyBallContext(long ptr) {
        mPtr = ptr;
    }

    /**
     * Returns null when init fails. Otherwise the new instance holds whatever handle
     * nativeCreateContext returned, and its methods skip native calls if that handle is not
     * positive.
     */
    public static LivelyBallContext createContext(long id, Surface surface) {
        if (!init()) {
            return null;
        }
        long ptr = nativeCreateContext(id, surface);
        final LivelyBallContext context = new LivelyBallContext(ptr);
        logInfo("LivelyBallContext createContext, id: " + id + ", ptr: " + ptr + ", context: " + context);
        return context;
    }

    /**
     * mInitialized is set only after nativeInit has run. If the service is missing or the library
     * is not loaded, init returns false and tries again on the next createContext.
     */
    private static boolean init() {
        if (mInitialized) {
            return true;
        }
        final CloudResourceService service =
                BundleServiceManager.InstanceHolder.INSTANCE.getBundleService(CloudResourceService.class);
        if (service == null) {
            logError("init error, cloudResourceService is null");
            return false;
        }
        if (!service.isSOLoaded("lively_ball", "liblively_ball.so")) {
            logError("init error, lively_ball is not loaded");
            return false;
        }
        InterfaceAppImpl mInterfaceImpl = InterfaceAppImpl.getInstance();
        long messageThreadFactory = mInterfaceImpl.getMessageThreadFactory();
        long alcLog = mInterfaceImpl.getAlcLog();
        long dumpCrash = mInterfaceImpl.getDumpCrash();
        nativeInit(messageThreadFactory, alcLog, dumpCrash);
        mInitialized = true;
        return true;
    }

    /**
     * Setting mPtr to zero means a second destroy, or any later render, resize or command, never
     * reaches the native side.
     */
    public void destroy() {
        if (mPtr > 0) {
            logInfo("LivelyBallContext destroy: " + this + ", mPtr: " + mPtr);
            nativeDestroy(mPtr);
        }
        mPtr = 0;
    }

    public void doRender() {
        if (mPtr > 0) {
            logInfo("LivelyBallContext doRender: " + this + ", mPtr: " + mPtr);
            nativeDoRender(mPtr);
        }
    }

    public void onSizeChanged(int width, int height) {
        if (mPtr > 0) {
            logInfo("LivelyBallContext onSizeChanged: " + this + ", mPtr: " + mPtr + ", width: " + width + ", height: " + height);
            nativeOnSizeChanged(mPtr, width, height);
        }
    }

    public void setClearColor(int color) {
        if (mClearColor == color && mHasSetClearColor) {
            return;
        }
        // Unpacks the ARGB int. For example, 0x80FF0000 gives a = 128/255 ≈ 0.50, r = 1.0, g = 0
        // and b = 0. The 0xFF mask drops the sign bits that the arithmetic shift leaves on
        // negative colors.
        float a = ((color >> 24) & 0xFF) / 255.0f;
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;
        // The color is cached only after the native call. A call made while there is no valid
        // handle is therefore not skipped by the equality check later.
        if (mPtr > 0) {
            nativeSetClearColor(mPtr, r, g, b, a);
            mHasSetClearColor = true;
            mClearColor = color;
        }
    }

    /**
     * 设置lively状态
     */
    public void setInteractiveStatus(int status) {
        // Builds {"state": status} and sends it with command code 1. A JSONException is rethrown
        // unchecked.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", status);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (mPtr > 0) {
            nativeSendCommand(mPtr, COMMAND_SET_STATE, jsonObject.toString());
        }
    }

    public void setVolume(float volume) {
        // Follows the same pattern as the state command, using the key volume and command code 3.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("volume", volume);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (mPtr > 0) {
            nativeSendCommand(mPtr, COMMAND_SET_VOLUME, jsonObject.toString());
        }
    }

    private final static int COMMAND_SET_STATE = 1;
    private final static int COMMAND_SET_VOLUME = 3;

    private static void logInfo(String log) {
    }

    private static void logError(String log) {
    }

    private static native void nativeInit(long messageThreadFactory, long alcLog, long dumpCrash);

    private static native long nativeCreateContext(long id, Surface surface);

    private static native void nativeDoRender(long ptr);

    private static native void nativeDestroy(long ptr);

    private static native void nativeOnSizeChanged(long ptr, int width, int height);

    private static native void nativeSendCommand(long ptr, int command, String param);

    private static native void nativeSetClearColor(long ptr, float r, float g, float b,
            float a);

}
