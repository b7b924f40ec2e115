package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: one Bluetooth scan. */
public class LocBluetooth {
    public long tickTime;
    public int bluetoothListCnt;
    public LocBluetoothObj[] bluetoothList;
}
