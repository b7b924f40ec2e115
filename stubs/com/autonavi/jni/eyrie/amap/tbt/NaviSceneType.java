// Stand-in for the TBT engine's scene types (native library).
package com.autonavi.jni.eyrie.amap.tbt;

public enum NaviSceneType {
    Drive(2), Ride(1), Walk(4);

    private final int value;

    NaviSceneType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
