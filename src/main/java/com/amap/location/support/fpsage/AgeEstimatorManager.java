package com.amap.location.support.fpsage;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps when each cell and access point was first seen in its current stretch of sightings, so
 * a signal's age can be told.
 */
public final class AgeEstimatorManager {
    private static final AgeEstimatorManager INSTANCE = new AgeEstimatorManager();
    /** A signal not seen for this long starts a new stretch. */
    private static final long GAP_MILLIS = 60 * 1000L;

    private final Map<String, long[]> cells = new ConcurrentHashMap<>();
    private final Map<Long, long[]> wifis = new ConcurrentHashMap<>();

    private AgeEstimatorManager() {
    }

    public static AgeEstimatorManager getInstance() {
        return INSTANCE;
    }

    public void updateCell(List<AmapCell> list) {
        if (list != null) {
            long now = AmapContext.getPlatformStatus().getElapsedRealtime();
            for (AmapCell cell : list) {
                if (cell != null) {
                    seen(cells, cell.getKey(), now);
                }
            }
        }
    }

    public void updateWifi(List<AmapWifi> list) {
        if (list != null) {
            for (AmapWifi wifi : list) {
                updateWifi(wifi);
            }
        }
    }

    public void updateWifi(AmapWifi wifi) {
        if (wifi != null) {
            seen(wifis, wifi.mac, AmapContext.getPlatformStatus().getElapsedRealtime());
        }
    }

    private static <K> void seen(Map<K, long[]> map, K key, long now) {
        long[] times = map.get(key);
        if (times == null || now - times[1] > GAP_MILLIS) {
            map.put(key, new long[]{now, now});
        } else {
            times[1] = now;
        }
    }
}
