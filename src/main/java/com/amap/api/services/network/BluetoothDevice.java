package com.amap.api.services.network;

/** One device of a recorded Bluetooth scan. */
public class BluetoothDevice {
    public String name;
    public int type;
    public long id;
    public int rssi;
    public boolean connected;
    public boolean hasPair;
    public long tickTime;
}
