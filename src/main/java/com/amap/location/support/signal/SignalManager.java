package com.amap.location.support.signal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.amap.location.support.AmapContext;
import com.amap.location.support.signal.cell.Telephony;
import com.amap.location.support.signal.gnss.Gnss;
import com.amap.location.support.signal.sensor.SensorSignal;
import com.amap.location.support.signal.status.PhoneStat;
import com.amap.location.support.signal.wifi.WifiSignal;

/**
 * The device's signals for the location SDK: GNSS, Wi-Fi, cells, sensors, Bluetooth and phone
 * state, each over its Android service.
 */
public class SignalManager {
    private final PhoneStat phoneStat = new PhoneStat();
    private final Gnss gnss = new Gnss();
    private final WifiSignal wifi = new WifiSignal();
    private final Telephony telephony = new Telephony();
    private final SensorSignal sensor = new SensorSignal();
    private final Bluetooth bluetooth = new Bluetooth();

    public PhoneStat getPhoneStat() {
        return phoneStat;
    }

    public Gnss getGnss() {
        return gnss;
    }

    public WifiSignal getWifi() {
        return wifi;
    }

    public Telephony getTelephony() {
        return telephony;
    }

    public SensorSignal getSensor() {
        return sensor;
    }

    public Bluetooth getBluetooth() {
        return bluetooth;
    }

    public static class Bluetooth {
        public boolean isBluetoothEnable() {
            BluetoothManager bm = (BluetoothManager) AmapContext.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
            return adapter != null && adapter.isEnabled();
        }
    }
}
