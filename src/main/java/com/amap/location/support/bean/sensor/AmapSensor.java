package com.amap.location.support.bean.sensor;

/**
 * A sensor of the device, by its Android sensor type.
 */
public class AmapSensor {
    public final int type;
    public final String name;

    public AmapSensor(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
