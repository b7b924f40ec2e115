package com.amap.location.sdk.phonestat;

/**
 * The phone's state as reported to the up-tunnel; toString is the reported form, so a change
 * shows as a different string.
 */
public class PhoneStatus {
    private int airplaneMode;
    private int gnssEnable;
    private int wifiEnable;
    private int networkType;
    private int locationPermission;
    private int bluetoothEnable;
    private int locationDim;

    public void setAirplaneMode(int airplaneMode) {
        this.airplaneMode = airplaneMode;
    }

    public void setGnssEnable(int gnssEnable) {
        this.gnssEnable = gnssEnable;
    }

    public void setWifiEnable(int wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setLocationPermission(int locationPermission) {
        this.locationPermission = locationPermission;
    }

    public void setBluetoothEnable(int bluetoothEnable) {
        this.bluetoothEnable = bluetoothEnable;
    }

    public void setLocationDim(int locationDim) {
        this.locationDim = locationDim;
    }

    @Override
    public String toString() {
        return "airplane=" + airplaneMode + ",gnss=" + gnssEnable + ",wifi=" + wifiEnable + ",net=" + networkType
                + ",perm=" + locationPermission + ",bt=" + bluetoothEnable + ",dim=" + locationDim;
    }
}
