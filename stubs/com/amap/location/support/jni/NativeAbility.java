/*
 * Stand-in for the location SDK's native engines (GNSS RTK / 3D map-aided solver and the offline
 * cell and Wi-Fi locator), which are native libraries outside the code: every solve fails, as
 * the engines do when their library is missing, and offline lookups find nothing.
 */
package com.amap.location.support.jni;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class NativeAbility {
    public void initState() {
    }

    /** 3D map-aided solve of an epoch; -1: no solution. */
    public int get3DMA1(GnssObservation observation, long tickTime, List<AmapSatellite> satellites, long utcTime,
                        AmapLocation agpsLocation, long agpsTickTime, int[] errorCode, double[] locationData) {
        return -1;
    }

    /** RTK solve of an epoch; -1: no solution, solution left as it was. */
    public int rtknchip(GnssObservation observation, long tickTime, double[] reference, double[] fixState,
                        int[] errorCode, double[] params, RtkSolM solution, LinkInfo linkInfo) {
        return -1;
    }

    /** Offline cell location as "lon,lat,acc"; null: the cell is not in the offline data. */
    public String gcl(long cellId, long lac, int cellType) {
        return null;
    }

    /** Offline Wi-Fi location; null: too few access points are in the offline data. */
    public String gwl(String wifiParams, int matchedCount, int minWifi, String cellLocation, int cellType) {
        return null;
    }
}
