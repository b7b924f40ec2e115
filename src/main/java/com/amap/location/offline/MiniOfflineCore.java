/*
 * Estimates a position offline from cached cell-tower fingerprints, and records new fingerprints
 * from network fixes. locateOffline hashes the request's fresh, valid cells into serving and
 * neighbor key lists. It queries LowLocationDatabase with the serving keys first. If that finds
 * nothing and cellNotMainMinutes exceeds 1000, it queries with the neighbor keys instead, and
 * buildLocation averages the matches weighted by signal. saveFingerprint turns an accepted network
 * fix into one entry per fresh cell and stores them. Both paths share extractWifiKeys and
 * toSignalWeight, and the constructor prunes the database before any lookup.
 */
package com.amap.location.offline;

import com.amap.api.services.network.OfflineDebugLog;
import com.amap.location.offline.mini.entry.FingerprintEntry;
import com.amap.location.offline.mini.util.MacHasher;
import com.amap.location.offline.cache.LowLocationDatabase;
import com.amap.location.config2.FeatureFlags;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MiniOfflineCore {

    /**
     * Counts saveFingerprint calls since the last trim, and is reset to zero when that trim runs.
     */
    private int callCount;

    /**
     * Coordinates are stored as integers in millionths of a degree, so 39.9 is stored as 39900000
     * and dividing by this restores degrees.
     */
    private double coordScale = 1E6;
    private MiniOfflineCore.WifiRssiComparator wifiComparator = new MiniOfflineCore.WifiRssiComparator();

    private int sampleCount = 0;

    public MiniOfflineCore() {
        //初始化等都放这里
        LowLocationDatabase.getInstance().deleteExpired();
        LowLocationDatabase.getInstance().trimExcess();
    }

    /**
     * Joins the keys from extractWifiKeys with commas, strongest first, with no trailing comma:
     * keys 11, 22, 33 give "11,22,33", and an empty list gives an empty string.
     */
    private String wifiKeysString(AmapFps wls) {
        List<Long> wifiKeys = extractWifiKeys(wls);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < wifiKeys.size(); i++) {
            buffer.append(wifiKeys.get(i));
            if (i < wifiKeys.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Returns null when the request or its cells are missing, when no cached entry matches, or
     * when anything throws. cellNotMainMinutes both gates the neighbor fallback and becomes the
     * reported accuracy.
     */
    public AmapLocationNetwork locateOffline(AmapFps wls, int cellNotMainMinutes) {
        try {
            if (wls == null) {
                return null;
            }
            //没有基站，直接返回null，此时定位失败
            if (wls.cells == null || wls.cells.size() <= 0) {
                return null;
            }
            long tsStart = AmapContext.getPlatformStatus().getElapsedRealtime();
            List<AmapCell> cells = wls.cells;


            String mainCacheIds = "";
            String neighborCacheIds = "";
            HashMap<Long, Integer> cellKeySignalWeight = new HashMap<>();
            for (AmapCell cell : cells) {
                if (cell == null || !cell.valid()) {
                    continue;
                }
                // Cells whose last update is older than CELL_MAX_AGE_MS by wall clock contribute
                // neither a key nor a weight.
                if (AmapContext.getPlatformStatus().getCurrentTimeMillis() - cell.lastUpdateUtcMills > CacheConfig.CELL_MAX_AGE_MS) {
                    continue;
                }
                long cellKey = MacHasher.hash(cell.getKey());
                String keyStr = String.valueOf(cellKey);
                if (cell.main) {
                    mainCacheIds += (TextUtils.isEmpty(mainCacheIds) ? keyStr : "," + keyStr);
                } else {
                    neighborCacheIds += (TextUtils.isEmpty(neighborCacheIds) ? keyStr : "," + keyStr);
                }
                // buildLocation later looks up each matched entry's key in this map to get its
                // weight.
                cellKeySignalWeight.put(cellKey, toSignalWeight(cell.signalStrength));
            }


            AmapLocationNetwork offLine = null;

            List<Long> wifiKeys = extractWifiKeys(wls);

            if (!TextUtils.isEmpty(mainCacheIds)) {
                // The serving-cell lookup always uses a limit of 100, whatever cellNotMainMinutes
                // is.
                List<FingerprintEntry> locations = LowLocationDatabase.getInstance().queryLocations(mainCacheIds, wifiKeys, 100);
                if (locations.size() > 0) {
                    offLine = buildLocation(cellKeySignalWeight, locations, cellNotMainMinutes);
                }
            }

            if (offLine != null) {
                UpTunnel.addCount(100807);
            }

            // The neighbor fallback runs only after the serving lookup fails. Its tier comes from
            // cellNotMainMinutes: 1200 selects LIMIT_NEAR and counter 100812, 1800 selects
            // LIMIT_MID, 2500 selects LIMIT_FAR, and anything above 3000 leaves the limit at 0.
            if (offLine == null && cellNotMainMinutes > 1000 && !TextUtils.isEmpty(neighborCacheIds)) {
                int limit = 0;
                if (cellNotMainMinutes <= 1500) {
                    limit = CacheConfig.LIMIT_NEAR;
                    UpTunnel.addCount(100812);
                } else if (cellNotMainMinutes <= 2000) {
                    limit = CacheConfig.LIMIT_MID;
                    UpTunnel.addCount(100813);
                } else if (cellNotMainMinutes <= 3000) {
                    limit = CacheConfig.LIMIT_FAR;
                    UpTunnel.addCount(100814);
                } else {
                    UpTunnel.addCount(100815);
                }
                List<FingerprintEntry> locations = LowLocationDatabase.getInstance().queryLocations(neighborCacheIds, wifiKeys, limit);
                if (locations.size() > 0) {
                    offLine = buildLocation(cellKeySignalWeight, locations, cellNotMainMinutes);
                }
                // The success counter is chosen by matching the limit against the tier constants,
                // so each tier reports separately.
                if (offLine != null) {
                    if (limit == CacheConfig.LIMIT_NEAR) {
                        UpTunnel.addCount(100808);
                    } else if (limit == CacheConfig.LIMIT_MID) {
                        UpTunnel.addCount(100809);
                    } else if (limit == CacheConfig.LIMIT_FAR) {
                        UpTunnel.addCount(100810);
                    } else {
                        UpTunnel.addCount(100811);
                    }
                }
            }


            if (FeatureFlags.enabled) {
                ALLog.d("MiniOfflineCore", "offlineLoc 定位结果:" + offLine + ",耗时:" + (AmapContext.getPlatformStatus().getElapsedRealtime() - tsStart));
            }
            return offLine;
        } catch (Throwable e) {
            ALLog.e("MiniOfflineCore", e);
        }
        return null;

    }

    /**
     * Computes a weighted mean, where each entry's weight is its cell's signal weight plus the
     * entry's bonus. For example, latitudes 10.0 and 10.8 with weights 50 and 30 give (500 + 324)
     * / 80 = 10.3. A total weight of zero yields null.
     */
    private AmapLocationNetwork buildLocation(HashMap<Long, Integer> cellKeySignalWeight, List<FingerprintEntry> locations, int cellNotMainMinutes) {
        if (locations == null || locations.size() < 0) {
            return null;
        }
        double latitude = 0;
        double longitude = 0;
        int totalWeight = 0;
        for (FingerprintEntry location : locations) {
            // Each returned entry's key is expected to be one of the request's cell keys recorded
            // in the map.
            int signal = cellKeySignalWeight.get(location.key);
            signal = signal + location.bonus;
            totalWeight += signal;
            latitude = latitude + location.latitude / coordScale * signal;

            longitude = longitude + location.longitude / coordScale * signal;
        }
        if (totalWeight == 0) {
            return null;
        }
        AmapLocationNetwork cacheLocation = new AmapLocationNetwork();
        cacheLocation.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
        cacheLocation.setCoord("0");
        cacheLocation.setCacheType("mini");

        longitude = longitude / (double) totalWeight;
        latitude = latitude / (double) totalWeight;

        cacheLocation.setLongitude(longitude);
        cacheLocation.setLatitude(latitude);


        // The caller's cellNotMainMinutes value is copied directly as the accuracy.
        cacheLocation.setAccuracy(cellNotMainMinutes);

        return cacheLocation;
    }


    /**
     * Stores nothing when the request has no cells or more than 100 cells, when there is no
     * result, when retype is "14" or "4", or when accuracy exceeds 550.
     */
    public void saveFingerprint(AmapFps wifiLocationRequest, AmapLocationNetwork result) {
        try {
            if (wifiLocationRequest == null) {
                return;
            }

            if (wifiLocationRequest.cells == null || wifiLocationRequest.cells.size() <= 0) {
                return;
            }

            if (wifiLocationRequest.cells.size() > 100) {
                return;
            }

            if (result == null) {
                return;
            }

            if ("14".equals(result.getRetype())) {
                return;
            }

            if ("4".equals(result.getRetype())) {
                return;
            }

            if (result.getAccuracy() > 550.0F) {
                return;
            }

            // Entries are keyed by hashed cell key, so if two cells in one request hash alike,
            // only the last one is kept.
            HashMap<Long, FingerprintEntry> data = new HashMap<>();
            int maincount = 0;
            int neibcount = 0;
            String neighborCacheIds = "";
            String wifiKeysString = wifiKeysString(wifiLocationRequest);


            for (AmapCell amapCell : wifiLocationRequest.cells) {
                if (amapCell == null) {
                    continue;
                }
                if (!amapCell.valid()) {
                    continue;
                }
                if (AmapContext.getPlatformStatus().getCurrentTimeMillis() - amapCell.lastUpdateUtcMills > CacheConfig.CELL_MAX_AGE_MS) {
                    continue;
                }

                long ckey = MacHasher.hash(amapCell.getKey());
                String ckKeyStr = String.valueOf(ckey);
                // Collects the keys of every accepted cell, serving and neighbor alike.
                neighborCacheIds += (TextUtils.isEmpty(neighborCacheIds) ? ckKeyStr : "," + ckKeyStr);
                // Every entry from one call shares the fix's coordinates, for example 31.234567
                // becomes 31234567. The timestamp is kept in seconds.
                int la = (int) Math.round(result.getLatitude() * coordScale);
                int lo = (int) Math.round(result.getLongitude() * coordScale);
                long ts = result.getLocationUtcTime() / 1000;
                int rssi = toSignalWeight(amapCell.signalStrength);
                int accuracy = (int) result.getAccuracy();
                FingerprintEntry entry = new FingerprintEntry(amapCell.main, false, ckey, la, lo, accuracy, rssi, wifiKeysString, ts);
                data.put(ckey, entry);
                if (amapCell.main) {
                    maincount++;
                } else {
                    neibcount++;
                }
            }

            if (!TextUtils.isEmpty(neighborCacheIds)) {
                // markFound runs before saveLocations, and only when at least one cell passed the
                // filters.
                LowLocationDatabase.getInstance().markFound(neighborCacheIds, data);
            }
            LowLocationDatabase.getInstance().saveLocations(data);
            //定期清理
            if (callCount++ > 100) {
                callCount = 0;
                LowLocationDatabase.getInstance().trimExcess();
            }
            if (FeatureFlags.enabled) {
                ALLog.d("MiniOfflineCore", "主基站位置：" + maincount + "，临近基站位置:" + neibcount);
            }


        } catch (Exception e) {
            ALLog.e("MiniOfflineCore", e);
        }
    }

    /**
     * Keeps wifis fresher than WIFI_MAX_AGE_MS, sorts them strongest first, and hashes at most 30
     * of them. Hashes equal to -1 are dropped, so the list can hold fewer than 30 keys. With no
     * wifis it returns an empty list.
     */
    private List<Long> extractWifiKeys(AmapFps wls) {
        // check wifi is valid
        List<Long> wifiKeys = new ArrayList<>();
        if (wls == null || wls.wifis.size() <= 0) {
            return wifiKeys;
        }
        List<AmapWifi> wifis = new ArrayList<>();
        for (AmapWifi wifi : wls.wifis) {
            long wifiAge = AmapContext.getPlatformStatus().getCurrentTimeMillis() - wifi.lastUpdateUtcMills;
            if (wifiAge < CacheConfig.WIFI_MAX_AGE_MS) {
                wifis.add(wifi);
            }
        }
        // sort wifi according to the rssi strength
        Collections.sort(wifis, wifiComparator);
        // The cap is applied after sorting, so the kept networks are the strongest ones.
        int wifiCount = Math.min(wifis.size(), 30);
        for (int i = 0; i < wifiCount; i++) {
            AmapWifi wifi = wifis.get(i);
            long expandedMac = MacHasher.hash(wifi.mac);
            if (expandedMac != -1) {
                wifiKeys.add(expandedMac);
            }
        }
        if (FeatureFlags.enabled) {
            // The logged count is taken before any -1 hashes are dropped.
            OfflineDebugLog.log("nb wifi:", wifiCount, "MiniOfflineCore");
        }
        return wifiKeys;
    }

    /**
     * Maps a signal reading to a weight: 99 gives 1, -120 or less gives 10, -30 or more gives 100,
     * and otherwise the weight is rssi + 130. For example, -85 gives 45, and the middle band runs
     * continuously from 11 at -119 to 99 at -31.
     */
    private int toSignalWeight(int rssi) {
        int signal;

        if (rssi == 99) {
            signal = 1;
        } else if (rssi <= -120) {
            signal = 10;
        } else if (rssi >= -30) {
            signal = 100;
        } else {
            signal = rssi + 130;
        }
        return signal;
    }

    /**
     * Orders wifis by descending rssi. The private constructor means only the enclosing class
     * creates instances.
     */
    public static class WifiRssiComparator implements Comparator<AmapWifi> {
        private WifiRssiComparator() {
        }

        public int compareRssi(AmapWifi w0, AmapWifi w1) {
            // Swapping the arguments gives descending order, and Integer.compare avoids the
            // overflow that subtracting the values could cause.
            return Integer.compare(w1.rssi, w0.rssi);
        }

        @Override
        public int compare(AmapWifi lhs, AmapWifi rhs) {
            return this.compareRssi(lhs, rhs);
        }
    }
}
