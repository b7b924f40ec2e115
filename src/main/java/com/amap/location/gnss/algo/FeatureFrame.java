package com.amap.location.gnss.algo;

/**
 * One motion-sensor sample kept for the GNSS algorithms: the sensor type, its values, the device
 * rotation as a quaternion and the time (ms).
 */
public class FeatureFrame {
    public int type;
    public double[] values;
    public float[] quaternion;
    public long timestamp;
}
