// Stand-in for the VMap engine's init state (native library): every engine is its own main
// engine, its activity id is the engine id plus one, and the close-map switch is off.
package com.autonavi.jni.vmap.dsl;

public class VMapJniInit {
    public static int getMainEngineID(int engineId) {
        return engineId;
    }

    public static int getActivityID(int engineId) {
        return engineId + 1;
    }

    public static boolean getShowMapCloseSwitch() {
        return false;
    }
}
