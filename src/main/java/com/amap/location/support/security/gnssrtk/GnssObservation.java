package com.amap.location.support.security.gnssrtk;

import java.util.ArrayList;

/**
 * One epoch of raw GNSS observations that the RTK engine solves.
 */
public class GnssObservation {
    public ArrayList<SatObservation> satObservations = new ArrayList<>();
    public int satNums;
    public long tickTime;
    public double gpsTime;
}
