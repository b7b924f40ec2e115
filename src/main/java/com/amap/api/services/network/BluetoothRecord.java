package com.amap.api.services.network;

import java.util.ArrayList;
import java.util.List;

/** A recorded Bluetooth scan. */
public class BluetoothRecord extends ReplayRecord {
    public final List<BluetoothDevice> devices = new ArrayList<>();

    public BluetoothRecord(long sourceTickTime, long localTickTime) {
        super(sourceTickTime, localTickTime, "BLT");
    }
}
