// Stand-in for the TBT engine's page types (native library).
package com.autonavi.jni.eyrie.amap.tbt;

public enum NaviPageType {
    Guide(1);

    private final int value;

    NaviPageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
