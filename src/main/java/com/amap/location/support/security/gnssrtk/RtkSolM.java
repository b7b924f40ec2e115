package com.amap.location.support.security.gnssrtk;

import com.amap.location.support.bean.gnss.AmapMergeSoftRgm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The RTK engine's solution: time, fix type, satellites used, position quality, speed (ECEF
 * and local, speed[3] east and speed[4] north), clock terms (dtr) and the per-satellite
 * measurements it kept.
 */
public class RtkSolM {
    public long ticktime;
    public double gpstime;
    public int useType;
    public int valid_sat_nums;
    public double radius;
    public double bearing;
    public double speed_plane;
    public double speed_accuracy;
    public double chipSpeedConfidence;
    public int isFilter;
    public double[] speed = new double[6];
    public double[] dtr = new double[6];
    public List<AmapMergeSoftRgm.RgmfSat> rgmfSats = new ArrayList<>();

    public void clear() {
        ticktime = 0;
        gpstime = 0;
        useType = 0;
        valid_sat_nums = 0;
        radius = 0;
        bearing = 0;
        speed_plane = 0;
        speed_accuracy = 0;
        chipSpeedConfidence = 0;
        isFilter = 0;
        Arrays.fill(speed, 0);
        Arrays.fill(dtr, 0);
        rgmfSats.clear();
    }
}
