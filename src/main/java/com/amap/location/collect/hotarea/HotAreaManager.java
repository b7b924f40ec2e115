/*
 * Decides whether a location lies in the current city's hot area. The constructor sets up a
 * FenceLoader whose callbacks supply the download URL and hand each fence file to CityGridDecoder.
 * isInHotArea passes each usable location to that loader and then asks the decoder, using the area
 * code from HeaderConfig. The result depends on the static grid in CityGridDecoder, which is
 * shared with any other user of that class.
 */
package com.amap.location.collect.hotarea;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.DebugFlags;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;

public class HotAreaManager {

    private FenceLoader fenceLoader;

    public HotAreaManager(AmapLooper looper) {
        if (DebugFlags.DEBUG) {
            ALLog.d("HotAreaManager", "init downloader");
        }
        try {
            // If construction throws, fenceLoader stays null. Later isInHotArea calls then fail
            // inside their try block and return false.
            fenceLoader = new FenceLoader("hot_area_v1", FileUtils.getInnerStoragePath() + "/hot_area", CollectConfig.HotGridConfig.getRetentionHours(), looper) {
                @Override
                public String getUrl() {
                    return CollectConfig.HotGridConfig.getEndpointUrl() + File.separator + "v1";
                }

                @Override
                public void parseFence(File fenceDataFile, AmapLocation location) {
                    if (null != fenceDataFile && fenceDataFile.exists()) {
                        // The load result is only logged. A failed parse leaves the decoder's
                        // previous grid in place.
                        boolean result = CityGridDecoder.loadCityData(fenceDataFile);
                        if (DebugFlags.DEBUG) {
                            ALLog.d("HotAreaManager", "download model success:" + result + ", path:" + fenceDataFile.getAbsolutePath());
                        }
                    }
                }

                @Override
                public boolean isCityFence() {
                    return true;
                }
            };
        } catch (Throwable e) {
            ALLog.e("HotAreaManager", e);
        }
    }

    public boolean isInHotArea(AmapLocation location) {
        boolean isInHotArea = false;
        try {
            String cityCode = HeaderConfig.getAdCode();
            if (DebugFlags.DEBUG) {
                ALLog.d("HotAreaManager", "isInHotArea, adCode:" + cityCode + ", location:"
                        + (location == null ? "null" : location.getLatitude() + "," + location.getLongitude()));
            }
            // Without a location or an area code there is nothing to match, so the loader is not
            // notified either.
            if (null == location || TextUtils.isEmpty(cityCode)) {
                return false;
            }
            // The loader sees the location before the decoder is queried, so the check below uses
            // whatever grid is loaded at that moment.
            fenceLoader.onLocationChanged(location);
            boolean isLoadSuccess = CityGridDecoder.isLoaded();
            if (isLoadSuccess) {
                isInHotArea = CityGridDecoder.isInCity(cityCode, location.getLongitude(), location.getLatitude());
            }
            if (DebugFlags.DEBUG) {
                ALLog.d("HotAreaManager", "isLoadSuccess:" + isLoadSuccess + ", isInHotArea:" + isInHotArea);
            }
        } catch (Throwable e) {
            ALLog.e("HotAreaManager", e);
        }
        // Any exception leaves the default false, so callers cannot tell an error from a location
        // outside the area.
        return isInHotArea;
    }
}
