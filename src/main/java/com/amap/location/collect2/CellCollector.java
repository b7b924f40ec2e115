package com.amap.location.collect2;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the cells of a fingerprint: none in airplane mode, else the valid cells once each, the
 * serving cell first.
 */
public class CellCollector {

    public static class CellResult {
        public List<AmapCell> cells = new ArrayList<>();
        public byte networkType;
        public String operator;

        @Override
        public String toString() {
            return "type:" + networkType + ",op:" + operator + "," + cells;
        }
    }

    public CellResult collect(AmapLocation location, boolean airplaneMode, byte networkType, String operator,
                              List<AmapCell> cells) {
        if (location == null || airplaneMode || cells == null || cells.isEmpty()) {
            return null;
        }
        CellResult result = new CellResult();
        result.networkType = networkType;
        result.operator = operator;
        Set<String> keys = new HashSet<>();
        for (AmapCell cell : cells) {
            if (cell != null && cell.valid() && keys.add(cell.getKey())) {
                if (cell.main) {
                    result.cells.add(0, cell);
                } else {
                    result.cells.add(cell);
                }
            }
        }
        return result;
    }
}
