package com.autonavi.jni.ae.pos;

/** Stand-in data of the native positioning engine: one Bluetooth device of a scan. */
public class LocBluetoothObj {
    public long utcTime;
    public long tickTime;
    public String name;
    public int type;
    public long id;
    public int rssi;
    public boolean isConnected;
    public boolean hasPair;
}
