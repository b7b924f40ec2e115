/*
 * Supplies the model downloader with the ad code from HeaderConfig as the area id and a fixed area
 * level of 2. On a successful download it stores validity#content under ams_gnss_settings, which
 * GnssSoftLocator.init reads back on the next start.
 */
package com.amap.api.services.network;

import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.model.ModelLoader;

public final class GnssModelLoader extends ModelLoader {

    public GnssModelLoader(AmapLooper looper) {
        super(looper, "rtk", "https://models.example/model/get");
    }

    @Override
    public int getAreaModelId() {
        // A missing or non-numeric ad code makes parseInt throw, which is caught and gives area id
        // 0.
        try {
            String adcode = HeaderConfig.getAdCode();
            return Integer.parseInt(adcode);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void parseContext(
            boolean success, long validity, String content) {
        if (success) {
            GlobalStorageSync.putString("ams_gnss_settings",
                    validity + "#" + content);
        }
    }

    @Override
    public int getAreaLevel() {
        return 2;
    }
}
