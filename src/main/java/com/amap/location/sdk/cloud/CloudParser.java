package com.amap.location.sdk.cloud;

import com.amap.location.common.FlagChecker;
import com.amap.location.icecream.IcecreamCart;
import com.amap.location.sdk.BuildConfig;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.PluginCloudManager;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class CloudParser {
    /**
     * Applies one cloud sync payload. Any exception, including a malformed nested JSON string, is
     * caught and only logged, so sections applied before the failure stay applied.
     */
    public static void parseCloud(JSONObject jSONObject) {
        try {
            if (!FlagChecker.isRestricted()) {
                ALLog.i("amapcloudparser", "cloud sync：" + jSONObject.toString() + ",adCode:" + HeaderConfig.getAdCode());
                // The plugin section is skipped entirely for one dic header value; the basic
                // section below is still processed either way.
                if (jSONObject.has("locsdk_plugin") && !HeaderConfig.getDic().equals("C3090")) {
                    String optString = jSONObject.optString("locsdk_plugin");
                    // An empty value, or one without "list_", clears the plugin config by passing
                    // null rather than keeping the previous one.
                    if (TextUtils.isEmpty(optString) || !optString.contains("list_")) {
                        if (BuildConfig.debug) {
                            ALLog.d("amapcloudparser", "plugin is null");
                        }
                        PluginCloudManager.getInstance().updateCloud(null);
                    } else {
                        if (BuildConfig.debug) {
                            ALLog.d("amapcloudparser", "plugin cloud:" + optString);
                        }
                        try {
                            JSONObject jSONObject2 = new JSONObject(optString);
                            PluginCloudManager.getInstance().updateCloud(jSONObject2);
                            // The same parsed object goes to the plugin manager first and then to
                            // IcecreamCart.
                            IcecreamCart.getInstance().init(jSONObject2);
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                    }
                }
                if (jSONObject.has("locsdk_basic")) {
                    String optString2 = jSONObject.optString("locsdk_basic");
                    if (!TextUtils.isEmpty(optString2)) {
                        AmapCloudManager.getInstance().updateCloud(new JSONObject(optString2));
                        // Counted only after updateCloud returned without throwing.
                        UpTunnel.addCount(100229);
                    }
                }
            } else if (jSONObject.has("locsdk_basic")) {
                // Only a subset of the basic config is applied in this mode
                String optString3 = jSONObject.optString("locsdk_basic");
                if (!TextUtils.isEmpty(optString3)) {
                    JSONObject jSONObject3 = new JSONObject(optString3);
                    JSONObject jSONObject4 = new JSONObject();
                    if (jSONObject3.has("l")) {
                        jSONObject4.put("l", jSONObject3.optJSONObject("l"));
                    }
                    if (jSONObject3.has("dim")) {
                        // If "dim" is present but not numeric, 15 is forwarded.
                        jSONObject4.put("dim", jSONObject3.optInt("dim", 15));
                    }
                    if (jSONObject3.has("fake_huawei")) {
                        jSONObject4.put("fake_huawei", jSONObject3.optString("fake_huawei", ""));
                    }
                    if (jSONObject3.has("VALoc")) {
                        jSONObject4.put("VALoc", jSONObject3.optJSONObject("VALoc"));
                    }
                    // These two switches go to storage, not into the forwarded config. A sync that
                    // omits them resets them to false.
                    if (jSONObject3.has("silent")) {
                        GlobalStorageSync.putBoolean("sp_silent_switch", jSONObject3.optBoolean("silent", false));
                    } else {
                        GlobalStorageSync.putBoolean("sp_silent_switch", false);
                    }
                    if (jSONObject3.has("moni_wthread")) {
                        GlobalStorageSync.putBoolean("sp_rec_block_switch", jSONObject3.optBoolean("moni_wthread", false));
                    } else {
                        GlobalStorageSync.putBoolean("sp_rec_block_switch", false);
                    }
                    if (jSONObject3.has("opt")) {
                        jSONObject4.put("opt", jSONObject3.optJSONObject("opt"));
                    }
                    if (jSONObject3.has("aos_country")) {
                        jSONObject4.put("aos_country", jSONObject3.optJSONObject("aos_country"));
                    }
                    if (jSONObject3.has("sdkLocationMonitor")) {
                        jSONObject4.put("sdkLocationMonitor", jSONObject3.optJSONObject("sdkLocationMonitor"));
                    }
                    if (jSONObject3.has("sub_retry")) {
                        // If "sub_retry" is present but not numeric, 0 is forwarded.
                        jSONObject4.put("sub_retry", jSONObject3.optInt("sub_retry", 0));
                    }
                    // Keys not copied above never reach AmapCloudManager in this mode.
                    AmapCloudManager.getInstance().updateCloud(jSONObject4);
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }
}
