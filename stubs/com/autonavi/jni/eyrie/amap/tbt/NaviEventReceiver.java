// Stand-in for the TBT navigation engine's event receiver (native library): the engine calls it
// with JSON events.
package com.autonavi.jni.eyrie.amap.tbt;

public abstract class NaviEventReceiver {
    public abstract void onNaviEvent(String event);

    public abstract void onNaviNonSerialEvent(String event, byte[] data);
}
