/*
 * Holds collection settings as plain mutable fields. Each CollectConfig creates one HotGridConfig,
 * one ModeConfig and one CacheConfig up front and hands out those same final instances, so callers
 * such as CloudConfigParser change them in place. HotGridConfig keeps its thresholds, ratio, grid
 * counts, retention, endpoint and collecting state in static fields shared by the whole process,
 * while its per-switch flags live in each instance.
 */
package com.amap.location.collect;

import com.amap.location.support.log.ALLog;

import java.util.Map;

public class CollectConfig {
    /**
     * Stays off until setEnabled is called.
     */
    private boolean enabled = false;//总配置
    /**
     * Final, so every getter call returns the same object, and changes made through it persist in
     * this config.
     */
    private final HotGridConfig hotGridConfig = new HotGridConfig();
    private final ModeConfig modeConfig = new ModeConfig();
    private final CacheConfig cacheConfig = new CacheConfig();
    public static boolean sDebug = false;
    /** The collection host that sDebug selects; a setting, so that it can point at this machine. */
    public static String sTestHost = "aps.testing.amap.com";
    public static boolean sDefault = true;//默认配置

    public boolean isEnabled() {
        return this.enabled;
    }

    public HotGridConfig getHotGridConfig() {
        return this.hotGridConfig;
    }

    public ModeConfig getModeConfig() {
        return this.modeConfig;
    }

    public CacheConfig getCacheConfig() {
        return this.cacheConfig;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class CacheConfig {
        private boolean writeEnabled = true;//写入缓存总配置
        /**
         * Written by setNonWifiUploadEnabled and read by isNonWifiUploadEnabled.
         */
        private boolean compressed = false;//非wifi下是否上传
        /**
         * 10 * 1024 * 1024 = 10485760 bytes, returned by getWifiDailyLimit.
         */
        private int maxBytes = 10 * 1024 * 1024;//10M
        /**
         * 300 * 1024 = 307200 bytes, returned by getNonWifiDailyLimit.
         */
        private int chunkBytes = 300 * 1024;//300K
        /**
         * Returned by getFailLimit.
         */
        private int retryLimit = 5;
        private boolean encrypted = false;//缓存是否加密
        private boolean secondaryEnabled = false;//二级缓存
        private boolean screenOnOnly = false;//仅亮屏上传

        public void setEnabled(boolean writeEnabled) {
            this.writeEnabled = writeEnabled;
        }

        public void setNonWifiUploadEnabled(boolean compressed) {
            this.compressed = compressed;
        }

        public int getNonWifiDailyLimit() {
            return chunkBytes;
        }

        public int getFailLimit() {
            return retryLimit;
        }

        public void setSecondaryEnabled(boolean secondaryEnabled) {
            this.secondaryEnabled = secondaryEnabled;
        }

        public boolean isScreenOnOnly() {
            return screenOnOnly;
        }

        public boolean isEncrypted() {
            return encrypted;
        }

        public boolean isNonWifiUploadEnabled() {
            return compressed;
        }

        public int getWifiDailyLimit() {
            return maxBytes;
        }
    }

    public static class ModeConfig {
        private boolean forced = false;//轨迹采集开关
        /**
         * Volatile, so a value stored by setScene on one thread is visible to readers on other
         * threads; it stays -1 until a scene string parses.
         */
        public volatile byte mode = -1;//收集模式
        private boolean lowPower = false;//配置是否为低功耗模式

        public byte getMode() {
            return mode;
        }

        public boolean isTrackEnabled() {
            return forced;
        }

        public boolean isLowPower() {
            return lowPower;
        }

        /**
         * Null or empty input leaves mode unchanged. For example, "3" stores 3, while "abc" or
         * "200" (outside the byte range -128 to 127) makes parseByte throw; the exception is
         * logged and mode is also left unchanged.
         */
        public void setScene(String mode) {
            if (mode != null && !mode.equals("")) {
                try {
                    this.mode = Byte.parseByte(mode);
                } catch (Exception e) {
                    ALLog.e("colconfig", e);
                }
            }
        }

        /**
         * Writes the flag read by isTrackEnabled; this is separate from CollectConfig.setEnabled.
         */
        public void setEnabled(boolean forced) {
            this.forced = forced;
        }
    }

    public static class HotGridConfig {
        /**
         * Static, so every HotGridConfig shares it; it is 0.0 until setRatio is called.
         */
        private static double ratio;
        private static boolean collecting = false;
        /**
         * Four thresholds. getThresholds returns this array itself, so writes through the returned
         * array change the shared values.
         */
        private static int[] thresholds = new int[]{25, 25, 10, 20};
        /**
         * Null until setGridCounts stores a map; the getter returns the stored reference.
         */
        private static Map<Integer, Integer> gridCounts;   // 热点网格计数
        private static String endpointUrl = "https://grid.example/collect-hot-grid";
        private boolean gridEnabled = true;//是否收集热点网格总配置

        /**
         * 168 hours is seven days.
         */
        private static int retentionHours = 168;//单位小时

        /**
         * cellEnabled and wifiEnabled have getters but no setters here, so they stay true.
         */
        private boolean cellEnabled = true;
        private boolean wifiEnabled = true;
        private boolean backgroundEnabled = true;//配置是否后台采集
        private int maxGridCount = 20000;//存储的最大网格数
        private boolean fallbackEnabled = true;

        public static Map<Integer, Integer> getGridCounts() {
            return gridCounts;
        }

        public static int[] getThresholds() {
            return thresholds;
        }

        public static double getRatio() {
            return ratio;
        }

        public static int getRetentionHours() {
            return retentionHours;
        }

        public static String getEndpointUrl() {
            return endpointUrl;
        }

        public static boolean isCollecting() {
            return collecting;
        }

        public boolean isGridEnabled() {
            return gridEnabled;
        }

        public boolean isCellEnabled() {
            return this.cellEnabled;
        }

        public boolean isWifiEnabled() {
            return this.wifiEnabled;
        }

        public boolean isBackgroundEnabled() {
            return backgroundEnabled;
        }

        public int getMaxGridCount() {
            return this.maxGridCount;
        }

        public static void setGridCounts(Map<Integer, Integer> gridCounts) {
            HotGridConfig.gridCounts = gridCounts;
        }

        public static void setCollecting(boolean collecting) {
            HotGridConfig.collecting = collecting;
        }

        public void setBackgroundEnabled(boolean enabled) {
            this.backgroundEnabled = enabled;
        }

        // zero entries keep the current threshold
        public static void setThresholds(String[] thresh) {
            // A null array or one with fewer than four entries is ignored, and entries past the
            // fourth are never read.
            if (thresh == null || thresh.length < 4) {
                return;
            }
            for (int i = 0; i < 4; i++) {
                // A non-numeric or null entry makes parseInt throw NumberFormatException out of
                // this method, after any earlier entries are already stored. For example, starting
                // from the defaults, {"30","0","15","0"} yields {30, 25, 15, 20}.
                int t = Integer.parseInt(thresh[i]);
                if (t != 0) {
                    HotGridConfig.thresholds[i] = t;
                }
            }
        }

        public static void setRatio(double ratio) {
            HotGridConfig.ratio = ratio;
        }

        public void setGridEnabled(boolean gridEnabled) {
            this.gridEnabled = gridEnabled;
        }

        public static void setRetentionHours(int retentionHours) {
            HotGridConfig.retentionHours = retentionHours;
        }

        public static void setEndpointUrl(String endpointUrl) {
            HotGridConfig.endpointUrl = endpointUrl;
        }
    }
}
