/*
 * Tracks whether the device is inside one of a set of GNSS fences fetched by a FenceLoader that
 * stores its files under fences/gnss in inner storage. The loader calls parseFence with a fence
 * file, which turns a JSON array into GnssFence objects and installs them in the shared
 * FenceState. updateCurrentFence forwards each location to the loader, then asks that state
 * whether the location lies in a fence. Unless the caller has set the ignore flag, it caches the
 * matching fence for getCurrentFence.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.DebugSwitch;
import com.amap.location.gnss.CloudParams;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GnssFenceManager {
    /**
     * Set by the caller to suppress fence matches. It is cleared as soon as a location is not
     * inside a fence, so it lasts only for one stay inside.
     */
    private boolean ignoreFence;
    private FenceLoader fenceLoader;
    private FenceState fenceState = new FenceState("GnssAs");
    private GnssFence currentFence;

    public GnssFenceManager(AmapLooper stdLooper) {
        String loadPath = FileUtils.getInnerStoragePath() + "/fences/gnss";
        fenceLoader = new FenceLoader("GnssAs", loadPath, stdLooper) {
            @Override
            public String getUrl() {
                return CloudParams.fencesUrl;
            }

            @Override
            public boolean isCityFence() {
                return CloudParams.filterCityFence;
            }

            // Each array element must be an object with a "fence" string and an optional "md5id".
            // A non-object element throws ClassCastException into the catch, so the whole file is
            // dropped and updateFenceList is not called.
            @Override
            public void parseFence(File file, AmapLocation location) {
                if (file == null) {
                    return;
                }
                String strJson = FileUtils.readString(file);
                if (TextUtils.isEmpty(strJson)) {
                    return;
                }
                try {
                    JSONArray fencesArray = new JSONArray(strJson);
                    ArrayList fences = new ArrayList<>();
                    JSONObject jsonObject;
                    GnssFence gnssFence;
                    for (int i = 0; i < fencesArray.length(); i++) {
                        jsonObject = (JSONObject) fencesArray.get(i);
                        gnssFence = GnssFence.parse(jsonObject.optString("fence", null));
                        gnssFence.md5Id = jsonObject.optString("md5id", "");
                        fences.add(gnssFence);
                        if (DebugSwitch.enabled) ALLog.d("gnssalgo", "围栏信息:" + gnssFence.toString());
                    }
                    getFenceState(GnssFenceManager.this).updateFenceList(fences);
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };
    }

    public boolean updateCurrentFence(AmapLocation location) {
        if (location == null) {
            return false;
        }
        // Forwarded before the containment test for every non-null location.
        fenceLoader.onLocationChanged(location);
        // Returns true only when inside a fence and not ignoring. A false return leaves
        // currentFence unchanged, so getCurrentFence can still return a fence from an earlier
        // call.
        if (!getFenceState(this).isIn(location.getLatitude(), location.getLongitude())) {
            this.ignoreFence = false;
            return false;
        } else if (this.ignoreFence) {
            return false;
        } else {
            this.currentFence = (GnssFence) getFenceState(this).getCurrentFence();
            return true;
        }
    }

    public void setIgnoreFence(boolean ignoreFence) {
        this.ignoreFence = ignoreFence;
    }

    public GnssFence getCurrentFence() {
        return this.currentFence;
    }

    /**
     * Static accessor that lets the anonymous FenceLoader subclass reach this manager's
     * FenceState.
     */
    public static FenceState getFenceState(GnssFenceManager fenceManager) {
        return fenceManager.fenceState;
    }
}
