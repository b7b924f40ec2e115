/*
 * Holds process-wide static references to an upload callback and a location provider, plus one
 * OfflineConfig instance whose getters read through to whichever provider is set at the moment of
 * each call. Callers install the provider with setProvider. Until then, or after it is set back to
 * null, every getter of that configuration returns a built-in fallback value instead. The static
 * fields are read and written directly, with no locking in this class.
 */
package com.amap.location.config;

import com.amap.location.offline2.OfflineConfig;

public class LocationConfigHolder {
    private static UploadTask callback;
    private static LocationProvider provider;
    /**
     * Created once and never replaced. DefaultSettings looks up the provider on every call, so a
     * later setProvider changes what this same instance reports.
     */
    private static OfflineConfig settings = new DefaultSettings();
    /**
     *
     * @return The active callback instance, or null
     */
    public static UploadTask getCallback() {
        return callback;
    }

    /**
     *
     * @return The active provider instance, or null
     */
    public static LocationProvider getProvider() {
        return provider;
    }

    /**
     *
     * @return The configuration instance, which delegates to the provider when one is set
     */
    public static OfflineConfig getSettings() { return settings; }

    /**
     *
     * @return The active provider instance, or null
     */
    public static LocationProvider getActiveProvider() {
        // Returns the same field as getProvider. DefaultSettings reads the provider through this
        // method.
        return provider;
    }
    public static void setCallback(UploadTask cb) { callback = cb; }

    public static void setProvider(LocationProvider p) { provider = p; }



    /**
     * Each override follows the same pattern: use the provider's value if one is set, otherwise
     * return a fixed fallback. For example, with no provider isEnabled returns true while
     * isCorrectionEnabled returns false, and getAccuracyLimit returns 1000f.
     */
    public static class DefaultSettings implements OfflineConfig {

        @Override
        public boolean isEnabled() {
            return getActiveProvider() != null ? getActiveProvider().isEnabled() : true;
        }

        @Override
        public long getCacheTimeoutMillis() { return getActiveProvider() != null ? getActiveProvider().getCacheTimeoutMillis() : 0; }

        @Override
        public boolean isCorrectionEnabled() { return getActiveProvider() != null ? getActiveProvider().isCorrectionEnabled() : false; }

        @Override
        public int getMinWifiCount() { return getActiveProvider() != null ? getActiveProvider().getMinWifiCount() : 6; }

        @Override
        public int getMinCellCount() { return getActiveProvider() != null ? getActiveProvider().getMinCellCount() : 8; }

        @Override
        public int getMaxCandidates() { return getActiveProvider() != null ? getActiveProvider().getMaxCandidates() : 10; }

        @Override
        public int getMinWifiLimit() { return getActiveProvider() != null ? getActiveProvider().getMinWifiLimit() : 5; }

        @Override
        public int getMaxTrainingSamples() { return getActiveProvider() != null ? getActiveProvider().getMaxTrainingSamples() : 100; }

        @Override
        public boolean isTrainingEnabled() { return getActiveProvider() != null ? getActiveProvider().isTrainingEnabled() : false; }

        @Override
        public float getAccuracyFactor() { return getActiveProvider() != null ? getActiveProvider().getAccuracyFactor() : 0.95f; }

        @Override
        public int getMaxRecords() { return getActiveProvider() != null ? getActiveProvider().getMaxRecords() : 100; }

        @Override
        public float getAccuracyLimit() { return getActiveProvider() != null ? getActiveProvider().getAccuracyLimit() : 1000f; }

        @Override
        public int getCacheMaxAge() { return getActiveProvider() != null ? getActiveProvider().getCacheMaxAge() : 60; }

        @Override
        public int getWifiMaxAge() { return getActiveProvider() != null ? getActiveProvider().getWifiMaxAge() : 16; }

        @Override
        public boolean isBlockReportEnabled() { return getActiveProvider() != null ? getActiveProvider().isBlockReportEnabled() : false; }

        /**
         * The private constructor means only the holder's own field creates an instance.
         */
        private DefaultSettings() {}
    }
}
