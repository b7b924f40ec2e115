/*
 * Implements IVMapDslManager in two steps. It first maps the caller's engine ID to the main engine
 * ID through VMapJniInit, then calls the VMapDslManager singleton. A negative main ID or an empty
 * key cuts every call short. In that case updateDsl does nothing, hasDSL returns false, and both
 * getDSL overloads return an empty string.
 */
package com.autonavi.jni.vmap.dsl;

import android.text.TextUtils;

public class VMapDslManagerService implements IVMapDslManager {
    @Override
    public void updateDsl(MapSceneObjDef.BundleToken token, int engineId, String key, String jsonStr) {
        // The main engine ID is looked up once for this check and again for the actual call.
        if (VMapJniInit.getMainEngineID(engineId) < 0) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null JSON string goes to native code as an empty string.
        if (jsonStr == null) {
            VMapDslManager.getInstance().updateDsl(token, VMapJniInit.getMainEngineID(engineId), key, "");
        } else {
            VMapDslManager.getInstance().updateDsl(token, VMapJniInit.getMainEngineID(engineId), key, jsonStr);
        }
    }

    @Override
    public boolean hasDSL(int engineId, String key) {
        if (VMapJniInit.getMainEngineID(engineId) < 0) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return VMapDslManager.getInstance().nativeHasDSL(VMapJniInit.getMainEngineID(engineId), key);
    }

    @Override
    public String getDSL(int engineId, String key) {
        if (VMapJniInit.getMainEngineID(engineId) < 0) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return VMapDslManager.getInstance().nativeGetDSL(VMapJniInit.getMainEngineID(engineId), key);
    }

    @Override
    public String getDSL(int engineId, String key, int type) {
        if (VMapJniInit.getMainEngineID(engineId) < 0) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return VMapDslManager.getInstance().nativeGetDSLByType(VMapJniInit.getMainEngineID(engineId), key,type);
    }
}
