package com.amap.location.offline2.util;

import com.amap.location.offline.mini.util.MacHasher;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;

/**
 * Keys of the offline cache: the main cell as "type|mcc|mnc|lac|cid" (type 1 GSM, 2 CDMA,
 * 3 WCDMA, 4 LTE, 5 NR; "" without a main cell), and numeric hashes as the mini cache makes them.
 */
public final class LocationKeyUtil {
    private LocationKeyUtil() {
    }

    public static String buildKey(AmapFps fps) {
        AmapCell cell = fps == null ? null : fps.mainCell;
        if (cell == null || !cell.valid()) {
            return "";
        }
        return cellType(cell) + "|" + cell.getKey();
    }

    public static int cellType(AmapCell cell) {
        if (cell instanceof AmapCellGsm) {
            return 1;
        } else if (cell instanceof AmapCellCdma) {
            return 2;
        } else if (cell instanceof AmapCellWcdma) {
            return 3;
        } else if (cell instanceof AmapCellLte) {
            return 4;
        } else if (cell instanceof AmapCellNr) {
            return 5;
        }
        return 0;
    }

    public static long hash(String key) {
        return MacHasher.hash(key);
    }

    public static long hash(long mac) {
        return MacHasher.hash(mac);
    }
}
