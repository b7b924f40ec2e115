/*
 * Throttles Wi-Fi scan reporting. collect uses scan freshness, distance moved and list similarity
 * to decide whether the current scan is worth reporting. If it is, collect returns a deduplicated,
 * signal-sorted copy capped at 40 entries. The Wi-Fi list and location of the last accepted scan
 * are kept in fields and compared on the next call, so calls are expected in time order on one
 * instance. The returned list is a field reused across calls.
 */
package com.amap.location.collect2;

import com.amap.location.collect.DebugFlags;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WifiCollector {

    /**
     * Raw list from the last accepted scan, used for the similarity test. Updated only when
     * collect accepts a scan.
     */
    private List<AmapWifi> lastWifis = new ArrayList<>();
    /**
     * Reused output buffer. Each accepted call clears and refills it, so a caller still holding an
     * earlier result sees it change.
     */
    private ArrayList<AmapWifi> resultWifis = new ArrayList<>();
    /**
     * Null until the first accepted scan, so that scan is collected without any distance or
     * similarity test.
     */
    private AmapLocation lastLocation;

    private boolean shouldCollect(AmapLocation currentLocation, List<AmapWifi> currentWifis, boolean isWifiEnable,
                                  long oldScanResultTime, long currentTime) {
        if (!isWifiEnable) {//wifi关闭
            if (DebugFlags.DEBUG) {
                ALLog.d("wificl", "wifi关闭");
            }
            return false;
        }
        boolean needCollect = false;
        // A disabled radio or a stale scan never collects, even on the first call.
        if (isScanFresh(currentLocation, oldScanResultTime, currentTime)) {
            if (currentWifis != null && currentWifis.size() > 0) {
                if (DebugFlags.DEBUG) {
                    ALLog.d("wificl", "首次采集wifi:" + (lastLocation == null));
                }
                //首次采集
                if (lastLocation == null) {
                    needCollect = true;
                } else {
                    //和上次采集的位置距离大
                    needCollect = isMovedFar(currentLocation);
                    if (DebugFlags.DEBUG) {
                        ALLog.d("wificl", "离上次采集wifi的位置距离够大:" + needCollect);
                    }
                    // Distance is tested first. Similarity is only checked when the device hasn't
                    // moved far enough.
                    if (!needCollect) {
                        //wifi相似度差异大
                        needCollect = !isSimilar(currentWifis, lastWifis, 0.5);
                        if (DebugFlags.DEBUG) {
                            ALLog.d("wificl", "云控wifi相似度:0.5,和上次采集的wifi不相似:" + needCollect);
                        }
                    }
                }
            } else {
                if (DebugFlags.DEBUG) {
                    ALLog.d("wificl", "no wifi");
                }
            }
        }
        return needCollect;
    }

    public List<AmapWifi> collect(AmapLocation currentLocation, List<AmapWifi> currentWifis, boolean isWifiEnable,
                                  long oldScanResultTime, long currentTime) {
        if (shouldCollect(currentLocation, currentWifis, isWifiEnable, oldScanResultTime, currentTime)) {
            fillWifis(resultWifis, currentWifis);
            if (DebugFlags.DEBUG) {
                ALLog.d("wificl", "采集wifi信息，位置,lat:" + currentLocation.getLatitude()
                        + ",lon:" + currentLocation.getLongitude() + ",wifi列表:" + resultWifis);
            }

            // The raw input list, not the deduplicated output, becomes the reference for the next
            // similarity test.
            lastWifis.clear();
            lastWifis.addAll(currentWifis);
            this.lastLocation = currentLocation;
            return resultWifis;
        } else {
            if (DebugFlags.DEBUG) {
                ALLog.d("wificl", "本次不需要采集");
            }
            return null;
        }
    }

    //扫描结果是否新鲜
    private boolean isScanFresh(AmapLocation currentLocation, long oldScanResultTime, long currentTime) {
        // The scan age must be under 3500, or under 2000 when speed is 10 or more, in the units of
        // the timestamps passed in. A zero or negative scan time counts as stale. E.g. an age of
        // 3000 is fresh at speed 5 but stale at speed 12.
        int limit = 3500;
        if (currentLocation.getSpeed() >= 10) {
            limit = 2000;
        }
        boolean isFresh = oldScanResultTime > 0 && currentTime - oldScanResultTime < limit;
        if (DebugFlags.DEBUG) {
            ALLog.d("wificl", "wifi新鲜?" + isFresh +
                    ",currentTime:" + currentTime + ",scanResultsTime:" + oldScanResultTime);
        }
        return isFresh;
    }

    //按照信号强度从大到小排序
    private List<AmapWifi> sortByRssi(List<AmapWifi> wifis) {
        // Sorts the given list in place, strongest first, e.g. -40 before -70.
        Collections.sort(wifis, new Comparator<AmapWifi>() {
            @Override
            public int compare(AmapWifi left, AmapWifi right) {
                return right.rssi - left.rssi;
            }
        });
        return wifis;
    }

    private boolean isMovedFar(AmapLocation currentLocation) {
        //根据速度计算距离
        float minDistance = 10;
        if (currentLocation.getSpeed() > 10) {
            minDistance = 200;
        } else if (currentLocation.getSpeed() > 2) {
            minDistance = 50;
        }
        if (DebugFlags.DEBUG) {
            ALLog.d("wificl", "离上次采集wifi距离:" + currentLocation.distanceTo(lastLocation) +
                    ",minDistance:" + minDistance + ",当前速度:" + currentLocation.getSpeed());
        }
        return currentLocation.distanceTo(lastLocation) > minDistance;
    }

    //判断两个wifi列表相似度是否一致
    private boolean isSimilar(List<AmapWifi> currentWifis, List<AmapWifi> lastWifis, double ratio) {
        if (currentWifis == null || lastWifis == null) {
            return false;
        }
        // Computed before the swap, since the sum doesn't depend on which list is which.
        int totalSize = currentWifis.size() + lastWifis.size();
        //较长的列表建索引，遍历较短的列表
        if (currentWifis.size() <= lastWifis.size()) {
            List<AmapWifi> temp = currentWifis;
            currentWifis = lastWifis;
            lastWifis = temp;
        }
        HashMap<Long, Integer> wifiMap = new HashMap<>(currentWifis.size());
        for (AmapWifi wifi : currentWifis) {
            wifiMap.put(wifi.mac, 1);
        }

        //找相同的
        int cnt = 0;
        for (AmapWifi wifi : lastWifis) {
            if (wifiMap.get(wifi.mac) != null) {
                cnt++;
            }
        }
        if (DebugFlags.DEBUG) {
            double similar = totalSize == 0 ? 1.0 : cnt * 2.0 / totalSize;
            ALLog.d("wificl", "wifi相似度:" + similar);
        }
        // The shared count is doubled and compared with the combined size times ratio. Lists of 6
        // and 4 sharing 2 MACs give 4 >= 5, which is false, so they count as not similar. Two
        // empty lists give 0 >= 0 and count as similar.
        return cnt * 2.0 >= totalSize * ratio;
    }

    //待上报的数据
    public void fillWifis(List<AmapWifi> resultWifis, List<AmapWifi> wifis) {
        // Cleared first, so a null input yields an empty list rather than stale entries.
        resultWifis.clear();
        if (wifis == null) {
            return;
        }
        //去重
        List<AmapWifi> dedupedWifis = dedupeByRssi(wifis);
        //排序
        List<AmapWifi> sortedWifis = sortByRssi(dedupedWifis);
        int max = sortedWifis.size();
        if (max > 40) {
            max = 40;
        }
        //填充wifi
        for (int i = 0; i < max; i++) {
            // Cloned so that trimming the SSID doesn't alter the caller's scan objects. A null
            // SSID becomes empty, and longer names are cut to 32 characters.
            AmapWifi wifi = sortedWifis.get(i).clone();
            String ssid = wifi.ssid;
            if (ssid == null) {
                ssid = "";
            } else {
                ssid = ssid.substring(0, Math.min(32, ssid.length()));
            }
            wifi.ssid = ssid;
            resultWifis.add(wifi);
        }
    }

    //相同RSSI的值只选择一个
    private List<AmapWifi> dedupeByRssi(List<AmapWifi> srcWifis) {
        // Keyed by RSSI, so when two access points have equal signal, only the one appearing later
        // in the list is kept.
        List<AmapWifi> dedupedWifis = new ArrayList<>();
        HashMap<Integer, AmapWifi> wifiMap = new HashMap<>();
        for (int i = 0; i < srcWifis.size(); i++) {
            AmapWifi wifi = srcWifis.get(i);
            wifiMap.put(wifi.rssi, wifi);
        }
        dedupedWifis.addAll(wifiMap.values());
        return dedupedWifis;
    }
}
