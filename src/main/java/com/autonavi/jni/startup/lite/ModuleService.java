/*
 * Exposes the native startup engine as static Java calls, each forwarding its arguments to a
 * matching native method. The public started flag is set only after init, initOnDemand or
 * initOnSafe returns from native code. Until then the guarded calls return false, an empty string
 * or nothing, without touching native code. The remaining calls reach native code whether or not
 * started is set, so callers must run an init first themselves. These include scene creation and
 * destruction, commands, config, texture loaders, route info and language switching.
 */
package com.autonavi.jni.startup.lite;

import com.autonavi.jni.eyrie.amap.tbt.IAsyncExecutorObserver;
import com.autonavi.jni.eyrie.amap.tbt.TextureLoader;
import com.autonavi.jni.startup.AmapStartup;

public class ModuleService {

    /**
     * Set to true by the three init variants and never cleared in this class, not even by release
     * or stop; being public, other code may also write it.
     */
    public static boolean started;

    private static native int nativeAddTextureLoader(TextureLoader textureLoader, int token);

    private static native boolean nativeClearCache();

    private static native int nativeCreateAndInitScene(int etRenderConfigId, int mapViewType, int width, int height, int token, String initConfig);

    private static native void nativeDestroyScene(int etRenderConfigId, int sceneId, IAsyncExecutorObserver observer);

    private static native String nativeGetAppLanguage();

    private static native String nativeGetDeviceToken();

    private static native String nativeGetModuleVersion();

    private static native String nativeGetRouteInfoById(long routeId);

    private static native String nativeGetVersion();

    private static native String nativeGetWorkOrRidePathInfo(int pathType, byte[] path, int pathLen);

    private static native void nativeInit(AmapStartup.AmapNativeInterfaces nativeInterfaces);

    private static native void nativeInitAmapmain(AmapStartup.CoreAbility coreAbility);

    private static native void nativeInitOnDemand(AmapStartup.AmapNativeInterfaces nativeInterfaces);

    private static native void nativeInitOnSafe(AmapStartup.AmapNativeInterfaces nativeInterfaces);

    private static native boolean nativeModuleExist(int etRenderConfigId);

    private static native boolean nativeModuleRequire(int etRenderConfigId, int token);

    private static native int nativeRegisterTextureLoader();

    private static native void nativeRelease();

    private static native void nativeRemoveRouteInfoById(long routeId);

    private static native void nativeSendCommand(int etRenderConfigId, int commandId, int sceneId, String param, int flag);

    private static native String nativeSendGetCommand(int etRenderConfigId, int commandId, String param);

    private static native void nativeSetAppResourceloader(long resourceManagerPtr);

    private static native boolean nativeSetConfig(int etRenderConfigId, int commandId, int sceneId, String name, boolean value);

    private static native void nativeStop();

    private static native void nativeSwitchLanguage(String language);

    /**
     * The priority argument is passed through as the native token parameter.
     */
    public static int addTextureLoader(TextureLoader loader, int priority) {
        return nativeAddTextureLoader(loader, priority);
    }

    public static boolean clearCache() {
        if (!started) {
            return false;
        }
        return nativeClearCache();
    }

    /**
     * The int returned comes straight from native code; no started check guards this call.
     */
    public static int createAndInitScene(int etRenderConfigId, int mapViewType, int width, int height, int token, String initConfig) {
        return nativeCreateAndInitScene(etRenderConfigId, mapViewType, width, height, token, initConfig);
    }

    public static void destroyScene(int etRenderConfigId, int sceneId, IAsyncExecutorObserver observer) {
        nativeDestroyScene(etRenderConfigId, sceneId, observer);
    }

    public static boolean exist(int etRenderConfigId) {
        if (!started) {
            return false;
        }
        return nativeModuleExist(etRenderConfigId);
    }

    public static String getAppLanguage() {
        if (!started) {
            return "";
        }
        return nativeGetAppLanguage();
    }

    public static String getDeviceToken() {
        if (!started) {
            return "";
        }
        return nativeGetDeviceToken();
    }

    public static String getModuleVersion() {
        if (!started) {
            return "";
        }
        return nativeGetModuleVersion();
    }

    public static String getRouteInfoById(long routeId) {
        return nativeGetRouteInfoById(routeId);
    }

    public static String getVersion() {
        if (!started) {
            return "";
        }
        return nativeGetVersion();
    }

    /**
     * The token argument is handed to native code as its pathType and pathId as the path bytes,
     * with pathLen passed unchanged.
     */
    public static String getWorkOrRidePathInfo(int token, byte[] pathId, int pathLen) {
        return nativeGetWorkOrRidePathInfo(token, pathId, pathLen);
    }

    public static void init(AmapStartup.AmapNativeInterfaces nativeInterfaces) {
        // started is assigned after the native call, so if nativeInit throws, the flag stays false
        // and guarded calls keep returning their defaults.
        nativeInit(nativeInterfaces);
        started = true;
    }

    public static void initAmapmain(AmapStartup.CoreAbility ability) {
        // Unlike init, initOnDemand and initOnSafe, this leaves started untouched, so calling it
        // alone does not open the guarded calls.
        nativeInitAmapmain(ability);
    }

    public static void initOnDemand(AmapStartup.AmapNativeInterfaces nativeInterfaces) {
        nativeInitOnDemand(nativeInterfaces);
        started = true;
    }

    public static void initOnSafe(AmapStartup.AmapNativeInterfaces nativeInterfaces) {
        nativeInitOnSafe(nativeInterfaces);
        started = true;
    }

    public static int registerTextureLoader() {
        return nativeRegisterTextureLoader();
    }

    public static void release() {
        // Reaches nativeRelease only once started is true, and does not reset started afterwards.
        if (!started) {
            return;
        } else {
            nativeRelease();
        }
    }

    /**
     * Returns false before start instead of asking native code, so a caller cannot tell "not
     * started" apart from a native false.
     */
    public static boolean require(int etRenderConfigId, int token) {
        if (!started) {
            return false;
        }
        return nativeModuleRequire(etRenderConfigId, token);
    }

    public static void sendCommand(int etRenderConfigId, int commandId, int sceneId, String param) {
        // Same as the five-argument overload with flag 0.
        nativeSendCommand(etRenderConfigId, commandId, sceneId, param, 0);
    }

    public static void sendCommand(int etRenderConfigId, int commandId, int sceneId, String param, int flag) {
        nativeSendCommand(etRenderConfigId, commandId, sceneId, param, flag);
    }

    public static String sendGetCommand(int etRenderConfigId, int commandId, String param) {
        return nativeSendGetCommand(etRenderConfigId, commandId, param);
    }

    public static void setAppResourceloader(long resourceManagerPtr) {
        nativeSetAppResourceloader(resourceManagerPtr);
    }

    public static boolean setConfig(int etRenderConfigId, int commandId, int sceneId, String name, boolean value) {
        return nativeSetConfig(etRenderConfigId, commandId, sceneId, name, value);
    }

    public static void stop() {
        // Like release, a no-op before any init, and started stays true after nativeStop, so later
        // guarded calls still reach native code.
        if (!started) {
            return;
        } else {
            nativeStop();
        }
    }

    public static void switchLanguage(String language) {
        nativeSwitchLanguage(language);
    }
}
