package com.amap.location.collect.cache;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The last cells and Wi-Fi that the scanners saw.
 */
public final class CellWifiCache {
    private static volatile List<AmapCell> cells = Collections.emptyList();
    private static volatile List<AmapWifi> wifis = Collections.emptyList();

    private CellWifiCache() {
    }

    public static void updateCells(List<AmapCell> list) {
        cells = list == null ? Collections.<AmapCell>emptyList() : new ArrayList<>(list);
    }

    public static void updateWifis(List<AmapWifi> list) {
        wifis = list == null ? Collections.<AmapWifi>emptyList() : new ArrayList<>(list);
    }

    public static void clear() {
        cells = Collections.emptyList();
        wifis = Collections.emptyList();
    }
}
