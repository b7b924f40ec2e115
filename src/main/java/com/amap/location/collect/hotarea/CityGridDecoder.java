/*
 * Loads a city grid model from a text file into one static CityGrid, then answers whether a point
 * with a given area code falls inside it. isInCity can only return true after loadCityData has
 * succeeded at least once; until then, isLoaded and isInCity report false. A successful load
 * replaces the grid for all callers. A failed load keeps whatever grid was already held.
 */
package com.amap.location.collect.hotarea;

import com.amap.location.collect.DebugFlags;
import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityGridDecoder {

    /**
     * Shared by every caller. Null until the first successful load, and only replaced by a later
     * successful load.
     */
    private static CityGrid cityGrid;


    /**
     * @param modelFile 模型文件
     * @return 模型加载是否成功
     */
    public static boolean loadCityData(File modelFile) {
        if (DebugFlags.DEBUG) {
            ALLog.d("CityGridDataDecode", "loadCityData, modelFile:" + modelFile.getAbsolutePath());
        }
        try {
            long startTime = 0;
            if (DebugFlags.DEBUG) {
                startTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            }
            List<String> lines = FileUtils.readLines(modelFile);
            if (lines.size() < 4) {
                if (DebugFlags.DEBUG) {
                    ALLog.d("CityGridDataDecode", "model line size less 4:" + lines.size());
                }
                return false;
            }

            // A non-numeric count or grid field throws NumberFormatException, which the catch
            // below turns into a false result.
            int totalGrid = Integer.parseInt(lines.get(0));
            String cityCode = lines.get(1);
            String gridStr = lines.get(2);
            String idSetStr = lines.get(3);
            if (totalGrid <= 0 || TextUtils.isEmpty(cityCode)
                    || TextUtils.isEmpty(gridStr) || TextUtils.isEmpty(idSetStr)) {
                return false;
            }

            String[] gridArray = gridStr.split(",");
            if (gridArray.length != 2) {
                return false;
            }
            int gridLen = Integer.parseInt(gridArray[0]);
            int batchCount = Integer.parseInt(gridArray[1]);
            Set<Integer> idSet = parseIdSet(idSetStr);
            if (idSet.size() == 0) {
                return false;
            }

            if (DebugFlags.DEBUG) {
                ALLog.d("CityGridDataDecode", "loadCityData cost:"
                        + (AmapContext.getPlatformStatus().getElapsedRealtime() - startTime));
            }
            // Assigned only after every check passes, so a rejected file never clears a grid
            // loaded earlier.
            cityGrid = new CityGrid(cityCode, totalGrid, gridLen, batchCount, idSet);
            return true;
        } catch (Exception e) {
            ALLog.e("CityGridDataDecode", e);
        }
        return false;
    }

    /**
     * @return 模型是否加载成功
     */
    public static boolean isLoaded() {
        return cityGrid != null;
    }

    /**
     * @param adCode  区县编码
     * @param lon     经度
     * @param lat     纬度
     * @return 经纬度对应的点是否在模型对应的区域内
     */
    public static boolean isInCity(String adCode, double lon, double lat) {
        if (cityGrid == null) {
            return false;
        }
        // The model covers a single city, so a different area code is rejected before the grid
        // lookup.
        if (!cityGrid.getCityCode().equals(adCode)) {
            return false;
        }
        return cityGrid.contains(lon, lat);
    }

    /**
     * Splits the decoded bytes into 4-byte integers read by ByteUtils.readInt. Trailing bytes that
     * don't fill a whole integer are dropped, e.g. 10 bytes give 2 ids. Duplicate ids collapse in
     * the set, so its size can be below res.length / 4.
     */
    private static Set<Integer> parseIdSet(String value) {
        byte[] res = Base64.decode(value, 0);

        int ix = 0;
        int id_len = 4;
        int len = res.length / id_len;
        HashSet<Integer> set = new HashSet<>(len);
        while (ix < len) {
            int id = ByteUtils.readInt(res, ix * id_len);
            ix++;
            set.add(id);
        }
        return set;
    }
}
