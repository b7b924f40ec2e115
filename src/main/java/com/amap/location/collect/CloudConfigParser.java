/*
 * Merges a cloud-delivered JSON object into a CollectConfig and into process-wide static tuning
 * fields. Four boolean keys update the config's nested hot-grid, mode and cache objects in place.
 * The remaining keys overwrite statics in UploadManager, CollectConstants and TrackCollector, so
 * one call affects every reader in the process.
 */
package com.amap.location.collect;

import com.amap.location.collect.network.CollectConstants;
import com.amap.location.collect2.TrackCollector;
import com.amap.location.upload.UploadManager;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

public class CloudConfigParser {
    public static void applyCloudConfig(JSONObject cloudConfig, CollectConfig result) {
        // If either argument is null, the whole call does nothing and leaves both the config and
        // the statics untouched.
        if (cloudConfig == null || result == null) {
            return;
        }
        if (DebugFlags.DEBUG) {
            ALLog.d("CollectionCloud", "collect cloud:" + cloudConfig);
        }

        // The current value is passed as the default, so a missing or non-boolean key keeps it,
        // and the setter runs only when the value actually changes.
        boolean hotGridEnabled = cloudConfig.optBoolean("cls", result.getHotGridConfig().isGridEnabled());
        if (hotGridEnabled != result.getHotGridConfig().isGridEnabled()) {
            result.getHotGridConfig().setGridEnabled(hotGridEnabled);
        }

        boolean forceUpload = cloudConfig.optBoolean("cts", result.getModeConfig().isTrackEnabled());
        if (forceUpload != result.getModeConfig().isTrackEnabled()) {
            result.getModeConfig().setEnabled(forceUpload);
        }

        // This key arrives as an integer, so it goes through optFlag rather than optBoolean.
        boolean isCompressed = optFlag(cloudConfig, "cnwuss", result.getCacheConfig().isNonWifiUploadEnabled());
        if (isCompressed != result.getCacheConfig().isNonWifiUploadEnabled()) {
            result.getCacheConfig().setNonWifiUploadEnabled(isCompressed);
        }
        boolean enableBackgroundCollection = cloudConfig.optBoolean("cfup", result.getHotGridConfig().isBackgroundEnabled());
        if (enableBackgroundCollection != result.getHotGridConfig().isBackgroundEnabled()) {
            result.getHotGridConfig().setBackgroundEnabled(enableBackgroundCollection);
        }

        // Unlike the other keys, these pass fixed defaults, so an absent key resets peak times to
        // an empty string and the random delay to 0.
        UploadManager.setPeakTimes(cloudConfig.optString("peaktime", ""));
        UploadManager.setRandomDelay(cloudConfig.optInt("drt", 0));

        // A missing key keeps the current static value.
        CollectConstants.minIntervalMillis = cloudConfig.optLong("fcmt", CollectConstants.minIntervalMillis);
        CollectConstants.FPS_MIN_DISTANCE = cloudConfig.optInt("fcmd", CollectConstants.FPS_MIN_DISTANCE);

        CollectConstants.FPS_MAX_SPEED = cloudConfig.optInt("wifispeed", CollectConstants.FPS_MAX_SPEED);
        CollectConstants.filterCell = cloudConfig.optBoolean("filtercell", CollectConstants.filterCell);
        CollectConstants.filterCollect = cloudConfig.optBoolean("filtercoll", CollectConstants.filterCollect);

        TrackCollector.minIntervalMillis = cloudConfig.optLong("tcmt", TrackCollector.minIntervalMillis);
        TrackCollector.minDistanceMeters = cloudConfig.optInt("tcmd", TrackCollector.minDistanceMeters);
    }

    // flags sent as integers: 1 means true
    private static boolean optFlag(JSONObject cloudConfig, String key, boolean def) {
        // Only exactly 1 counts as true. With def true the default is 1, so a missing key returns
        // true, while 0 or 2 return false.
        return cloudConfig.optInt(key, def ? 1 : 0) == 1;
    }
}
