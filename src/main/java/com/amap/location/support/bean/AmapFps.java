package com.amap.location.support.bean;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.List;

/**
 * A signal fingerprint: the cells and Wi-Fi seen at one moment, with the sensor values around it.
 */
public class AmapFps {
    public float pressureSensorValue;
    public float lightSensorValue;
    public int[] cn0Count = new int[2];
    public long cellUpdateSystemTime;
    public long wifiUpdateSystemTime;
    public String networkOperator = "";
    public List<AmapCell> cells = new ArrayList<>();
    public AmapCell mainCell;
    public List<AmapWifi> wifis = new ArrayList<>();
    public AmapWifi mainWifi;
}
