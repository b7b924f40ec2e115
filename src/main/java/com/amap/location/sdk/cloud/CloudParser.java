/*
 * Applies a cloud configuration payload to the SDK's cloud managers, and
 * FlagChecker.isRestricted() decides how much of it is applied. In the normal mode, the
 * "locsdk_plugin" text is parsed and handed to both PluginCloudManager and IcecreamCart, and the
 * whole "locsdk_basic" object goes to AmapCloudManager. In the restricted mode, the plugin section
 * is ignored and only a chosen set of basic keys is copied into a new object. Two basic switches
 * are written to GlobalStorageSync instead of being forwarded.
 */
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
     * Every exception is caught by the outer handler and only logged, so the method never throws.
     * This includes a JSONException from malformed nested text. Processing stops at the first
     * failure that escapes the inner plugin catch.
     */
    public static void parseCloud(JSONObject cloudPayload) {
        try {
            if (!FlagChecker.isRestricted()) {
                ALLog.i("amapcloudparser", "cloud sync：" + cloudPayload.toString() + ",adCode:" + HeaderConfig.getAdCode());
                // When the header dic equals this value, the plugin section is skipped and
                // PluginCloudManager keeps what it had. The empty case below differs, because it
                // clears the plugin config.
                if (cloudPayload.has("locsdk_plugin") && !HeaderConfig.getDic().equals("C3090")) {
                    String pluginJson = cloudPayload.optString("locsdk_plugin");
                    // Text that is empty or lacks "list_" counts as no plugin config, and null is
                    // passed to updateCloud. For example, "{}" clears it.
                    if (TextUtils.isEmpty(pluginJson) || !pluginJson.contains("list_")) {
                        if (BuildConfig.debug) {
                            ALLog.d("amapcloudparser", "plugin is null");
                        }
                        PluginCloudManager.getInstance().updateCloud(null);
                    } else {
                        if (BuildConfig.debug) {
                            ALLog.d("amapcloudparser", "plugin cloud:" + pluginJson);
                        }
                        // This inner catch keeps a malformed plugin string from aborting the
                        // method, so the basic section below is still applied. If
                        // PluginCloudManager throws, IcecreamCart is not initialised.
                        try {
                            JSONObject pluginConfig = new JSONObject(pluginJson);
                            PluginCloudManager.getInstance().updateCloud(pluginConfig);
                            IcecreamCart.getInstance().init(pluginConfig);
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                    }
                }
                if (cloudPayload.has("locsdk_basic")) {
                    String basicJson = cloudPayload.optString("locsdk_basic");
                    if (!TextUtils.isEmpty(basicJson)) {
                        AmapCloudManager.getInstance().updateCloud(new JSONObject(basicJson));
                        UpTunnel.addCount(100229);
                    }
                }
            } else if (cloudPayload.has("locsdk_basic")) {
                // Only a subset of the basic config is applied in this mode
                String basicJson = cloudPayload.optString("locsdk_basic");
                // Keys absent from the source are left out of the subset. org.json also drops a
                // key whose put value is null, so "l", "VALoc", "opt", "aos_country" or
                // "sdkLocationMonitor" holding a non-object value is omitted.
                if (!TextUtils.isEmpty(basicJson)) {
                    JSONObject basicConfig = new JSONObject(basicJson);
                    JSONObject basicSubset = new JSONObject();
                    if (basicConfig.has("l")) {
                        basicSubset.put("l", basicConfig.optJSONObject("l"));
                    }
                    if (basicConfig.has("dim")) {
                        // optInt coerces numeric text, so "dim":"20" becomes 20. An unconvertible
                        // value falls back to 15.
                        basicSubset.put("dim", basicConfig.optInt("dim", 15));
                    }
                    if (basicConfig.has("fake_huawei")) {
                        basicSubset.put("fake_huawei", basicConfig.optString("fake_huawei", ""));
                    }
                    if (basicConfig.has("VALoc")) {
                        basicSubset.put("VALoc", basicConfig.optJSONObject("VALoc"));
                    }
                    // An absent key writes false here, so each restricted update resets a switch
                    // that the new section no longer mentions. The normal branch never writes
                    // these two storage keys.
                    if (basicConfig.has("silent")) {
                        GlobalStorageSync.putBoolean("sp_silent_switch", basicConfig.optBoolean("silent", false));
                    } else {
                        GlobalStorageSync.putBoolean("sp_silent_switch", false);
                    }
                    if (basicConfig.has("moni_wthread")) {
                        GlobalStorageSync.putBoolean("sp_rec_block_switch", basicConfig.optBoolean("moni_wthread", false));
                    } else {
                        GlobalStorageSync.putBoolean("sp_rec_block_switch", false);
                    }
                    if (basicConfig.has("opt")) {
                        basicSubset.put("opt", basicConfig.optJSONObject("opt"));
                    }
                    if (basicConfig.has("aos_country")) {
                        basicSubset.put("aos_country", basicConfig.optJSONObject("aos_country"));
                    }
                    if (basicConfig.has("sdkLocationMonitor")) {
                        basicSubset.put("sdkLocationMonitor", basicConfig.optJSONObject("sdkLocationMonitor"));
                    }
                    if (basicConfig.has("sub_retry")) {
                        basicSubset.put("sub_retry", basicConfig.optInt("sub_retry", 0));
                    }
                    AmapCloudManager.getInstance().updateCloud(basicSubset);
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }
}
