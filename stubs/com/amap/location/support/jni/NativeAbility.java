/*
 * Stand-in for the location SDK's native engines (GNSS RTK / 3D map-aided solver and the offline
 * cell and Wi-Fi locator), which are native libraries outside the code: every solve fails, as
 * the engines do when their library is missing. The offline locator answers from the offline data
 * loaded into it (putOfflineCell / putOfflineWifi stand for the engine's downloaded data files).
 */
package com.amap.location.support.jni;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAbility {
    private static final Map<String, String> OFFLINE_CELLS = new ConcurrentHashMap<>();
    private static final Map<Long, double[]> OFFLINE_WIFIS = new ConcurrentHashMap<>();

    /** Offline data of a cell: its position and accuracy (m). */
    public static void putOfflineCell(long cellId, long lac, int cellType, double lon, double lat, int acc) {
        OFFLINE_CELLS.put(cellType + "|" + lac + "|" + cellId, lon + "," + lat + "," + acc);
    }

    /** Offline data of an access point, by its hash key: its position and accuracy (m). */
    public static void putOfflineWifi(long key, double lon, double lat, int acc) {
        OFFLINE_WIFIS.put(key, new double[]{lon, lat, acc});
    }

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
        return OFFLINE_CELLS.get(cellType + "|" + lac + "|" + cellId);
    }

    /**
     * Offline Wi-Fi location from "key:rssi" entries joined by ';': the mean position of the known
     * access points as "lon,lat,acc"; null: fewer than minWifi (at least one) are in the offline data.
     */
    public String gwl(String wifiParams, int matchedCount, int minWifi, String cellLocation, int cellType) {
        double lon = 0;
        double lat = 0;
        double acc = 0;
        int known = 0;
        for (String entry : wifiParams.split(";")) {
            try {
                double[] data = OFFLINE_WIFIS.get(Long.parseLong(entry.split(":")[0]));
                if (data != null) {
                    lon += data[0];
                    lat += data[1];
                    acc = Math.max(acc, data[2]);
                    known++;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        if (known == 0 || known < minWifi) {
            return null;
        }
        return lon / known + "," + lat / known + "," + (int) acc;
    }
}
