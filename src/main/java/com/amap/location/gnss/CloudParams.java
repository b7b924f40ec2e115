/*
 * Holds process-wide static tuning values for the GNSS interference filter, software positioning,
 * drift detection and 3DMA features. Each group starts from a default, and the matching update
 * method overwrites it from a JSON object of cloud settings. Every update method reads short keys
 * with the opt getters, so an absent key keeps the current value; the exceptions are the filter,
 * soft and drift enable flags, which fall back to false, and the city-fence flag, which falls back
 * to true. The fields are plain statics with no synchronisation, so other classes read whatever
 * the last update wrote.
 */
package com.amap.location.gnss;

import com.amap.api.services.network.GnssDebugLog;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

public class CloudParams {
    //3DMA params
    public static boolean threeDmaEnable = false;
    /**
     * Replaced by key 3dmaurl in update3dmaParams; the model URL below uses key modeurl.
     */
    public static String threeDmaUrl = "https://ephemeris.example/gnss-3fence";;
    public static String threeDmaModelUrl = "https://ephemeris.example/gnss-3model";;
    public static String defaultModelVersion = "V1";
    /**
     * Starts at 0 and is replaced by key logl in update3dmaParams.
     */
    public static int threeDmaLogLevel;
    public static String cloudTag;

    public static boolean filterEnable = false;

    public static boolean filterCityFence = true;

    /**
     * Read with optLong from key ert; the unit is whatever the consumers of this field assume.
     */
    public static long maxExitRtkTime = 1800000L;

    public static long reqRtkIntervalTime = 1000L;

    public static int maxDisturbCount = 3;

    public static int maxNormalCount = 3;

    public static int maxUpLoadLogCount = 1800;

    public static int maxErrorCount = 20;

    public static String fencesUrl = "https://ephemeris.example/gnss-fence";
    public static String modelUrl = "https://ephemeris.example/gnss-model/v2/";
    //model version, taken from the last segment of the model url
    public static String modelVersion = "v2";

    public static int fenceCount = 0;


    //soft algo enable
    public static boolean softEnable = false;

    /**
     * DriftDetector does not use this. SoftGnssProcessor.process compares it against the gap
     * between platform clock readings in milliseconds, so 5000 means at most one run per five
     * seconds once a location has been produced. No update method changes it.
     */
    public static float softRunInterval = 5000;

    /**
     * Mode passed to GnssRtkCore.locateByMode and set by key algotype. With value 6,
     * SoftGnssProcessor uses mode 4 until it has counted five consecutive stable epochs.
     */
    public static int softStgyType = 4;

    /**
     * Used by SoftGnssProcessor. With 0, a run is recorded only when its error code is
     * recoverable. Any other value records every run. With 2, or on a recoverable error, the epoch
     * list is also written. driftLogLevel works the same way in DriftDetector.
     */
    public static int softLogLevel = 0;

    public static int softLinkDis = 200;

    //drift enable
    public static boolean driftEnable = false;

    public static int driftMomentSpeed = 20;

    public static int lastJumpSpeed = 40;

    public static int curJumpSpeed = 25;

    public static int driftMaxSpeed = 160;

    public static int satNums = 3;

    public static int driftGpsLossTime = 5;

    /**
     * Set by key salgo. In DriftDetector, "spp" selects the two locateRtk calls on the newest
     * epoch, and any other value selects locateFiltered on the whole list. "tkf" also applies the
     * extra speed and satellite-count gate before output.
     */
    public static String softAlgoType = "tkf";

    public static int driftLogLevel;

    /**
     * Set by key es in updateDriftParams.
     */
    public static int eventArgsSize = 10;

    public static int[] statusCounts = new int[4];

    /**
     * Reads keys filter, isCity, dc, ert, nc, reqt, logc, errorc, furl and murl. modelVersion is
     * then derived from the resulting modelUrl. A null json skips parsing but still logs the
     * current values.
     */
    public static void updateFilterParams(JSONObject json) {
        try {
            if(json != null){
                filterEnable = json.optBoolean("filter", false);
                filterCityFence = json.optBoolean("isCity", true);
                maxDisturbCount = json.optInt("dc", maxDisturbCount);
                maxExitRtkTime = json.optLong("ert", maxExitRtkTime);
                maxNormalCount = json.optInt("nc", maxNormalCount);
                reqRtkIntervalTime = json.optLong("reqt", reqRtkIntervalTime);
                maxUpLoadLogCount = json.optInt("logc", maxUpLoadLogCount);
                maxErrorCount = json.optInt("errorc", maxErrorCount);
                fencesUrl = json.optString("furl", fencesUrl);
                modelUrl = json.optString("murl", modelUrl);
                // String.split drops trailing empty strings, so a URL ending in "/v2/" splits with
                // "v2" as its last element. That matches the default modelVersion.
                String []modelUrlArr = modelUrl.split("/");
                if(modelUrlArr != null && modelUrlArr.length > 0){
                    modelVersion = modelUrlArr[modelUrlArr.length - 1];
                }
            }
        } catch (Exception e) {
            // The catch only logs. Fields assigned before the failing key keep their new values,
            // and the summary log below still runs.
            if(DebugSwitch.enabled) {
                ALLog.d("gnssalgo", "updateCloudParam:" + e.toString());
            }
        }
        if(DebugSwitch.enabled){
            ALLog.d("gnssalgo", "干扰抑制云控解析完毕："
                    + " sFilteredEnable："
                    + filterEnable
                    + "sFilteredIsCityFence："
                    + filterCityFence
                    + " sMaxDisturbCount："
                    + maxDisturbCount
                    + " sMaxExitRtkTime："
                    + maxExitRtkTime
                    + " sMaxNormalCount："
                    + maxNormalCount
                    + " sReqRtkIntervalTime："
                    + reqRtkIntervalTime
                    + " sMaxUpLoadLogCount："
                    + maxUpLoadLogCount
                    + " sMaxErrorCount："
                    + maxErrorCount
                    + " mFencesUrl："
                    + fencesUrl
                    + " sModeVer："
                    + modelVersion
                    + " sModelUrl："
                    + modelUrl);
        }

    }

    /**
     * Reads keys soft, algotype, slogl and slinkdis. softRunInterval is not touched here.
     */
    public static void updateSoftParams(JSONObject json) {
        try {
            if(json != null){
                softEnable = json.optBoolean("soft", false);
                softStgyType = json.optInt("algotype", softStgyType);
                softLogLevel = json.optInt("slogl", softLogLevel);
                softLinkDis = json.optInt("slinkdis", softLinkDis);

            }
        }catch (Exception e){
            if(DebugSwitch.enabled) {
                ALLog.d("gnssalgo", "updateCloudParam:" + e.toString());
            }
        }
        if(DebugSwitch.enabled){
            GnssDebugLog.d(new StringBuilder("软解云控解析完毕："
                    + " sSoftEnable：")
                    .append(softEnable)
                    .append(" sStgyType：")
                    .append(softStgyType)
                    .append(" sSoftLogLevel：")
                    .append(softLogLevel)
                    .append(" sLinkDis："), softLinkDis, "gnssalgo");
        }
    }

    /**
     * Reads keys drift, slogdl, es, dmos, ljs, cjs, dms, sat, glt and salgo. softAlgoType is the
     * one that changes the DriftDetector code path.
     */
    public static void updateDriftParams(JSONObject json) {
        try {
            if(json != null){
                driftEnable = json.optBoolean("drift", false);
                driftLogLevel = json.optInt("slogdl", driftLogLevel);
                eventArgsSize = json.optInt("es", eventArgsSize);
                driftMomentSpeed = json.optInt("dmos", driftMomentSpeed);
                lastJumpSpeed = json.optInt("ljs", lastJumpSpeed);
                curJumpSpeed = json.optInt("cjs", curJumpSpeed);
                driftMaxSpeed = json.optInt("dms", driftMaxSpeed);
                satNums = json.optInt("sat", satNums);
                driftGpsLossTime = json.optInt("glt", driftGpsLossTime);
                softAlgoType = json.optString("salgo", softAlgoType);
            }
        }catch (Exception e){
            if(DebugSwitch.enabled) {
                ALLog.d("gnssalgo", "updateCloudParam:" + e.toString());
            }
        }
        if(DebugSwitch.enabled){
            GnssDebugLog.d(new StringBuilder("飘点云控解析完毕："
                    + " sDriftEnable：")
                    .append(driftEnable)
                    .append(" sDriftMomentSpeed：")
                    .append(driftMomentSpeed)
                    .append(" sLastJumpSpeed：")
                    .append(lastJumpSpeed)
                    .append(" sCurJumpSpeed：")
                    .append(curJumpSpeed)
                    .append(" sDriftMaxSpeed：")
                    .append(driftMaxSpeed)
                    .append(" sSatnums：")
                    .append(satNums)
                    .append(" sDriftGpsLossTime：")
                    .append(driftGpsLossTime)
                    .append(" sEventArgsSize：")
                    .append(eventArgsSize)
                    .append(" sDriftLogLevel："), driftLogLevel, "gnssalgo");
        }
    }

    public static void update3dmaParams(JSONObject json){
        try{
            if(json != null){
                // Unlike the other groups, a missing 3dma key keeps the current flag instead of
                // resetting it to false.
                threeDmaEnable = json.optBoolean("3dma", threeDmaEnable);
                threeDmaUrl = json.optString("3dmaurl", threeDmaUrl);
                threeDmaModelUrl = json.optString("modeurl", threeDmaModelUrl);
                threeDmaLogLevel = json.optInt("logl",threeDmaLogLevel);
            }
        }catch (Exception e){
            if(DebugSwitch.enabled) {
                ALLog.d("gnssalgo", "updateCloudParam:" + e.toString());
            }
        }
        if(DebugSwitch.enabled){
            GnssDebugLog.d(new StringBuilder("3dma解析完毕："
                    + " s3dmaEnable：")
                    .append(threeDmaEnable)
                    .append(" s3dmaUrl：")
                    .append(threeDmaUrl)
                    .append(" s3dmaModelUrl：")
                    .append(threeDmaModelUrl)
                    .append(" s3dmaLogLevel："), threeDmaLogLevel, "gnssalgo");
        }

    }
}
