package com.amap.location.fusion.util;

import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONObject;

/**
 * The fused provider's starting config: the cloud's "nl" section, empty when the cloud has none.
 */
public final class AmapExtraUtil {
    private AmapExtraUtil() {
    }

    public static JSONObject getDefaultExtra() {
        return AmapCloudManager.getInstance().getCloud("nl", new JSONObject());
    }
}
