package com.amap.location.collect.hotarea;

import java.util.Set;

/**
 * One city's hot grid: cells of gridLen metres (about gridLen / 100000 degrees), numbered row by
 * row over batchCount columns from lon 0 / lat 0; a point is hot when its cell id is in the set.
 */
class CityGrid {
    private final String cityCode;
    private final int totalGrid;
    private final int gridLen;
    private final int batchCount;
    private final Set<Integer> ids;

    CityGrid(String cityCode, int totalGrid, int gridLen, int batchCount, Set<Integer> ids) {
        this.cityCode = cityCode;
        this.totalGrid = totalGrid;
        this.gridLen = gridLen;
        this.batchCount = batchCount;
        this.ids = ids;
    }

    String getCityCode() {
        return cityCode;
    }

    boolean contains(double lon, double lat) {
        double step = gridLen / 100000.0;
        long col = (long) Math.floor(lon / step);
        long row = (long) Math.floor(lat / step);
        long id = row * batchCount + col;
        return id >= 0 && ids.contains((int) id);
    }
}
