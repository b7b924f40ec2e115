/*
 * Keeps the cloud description of a location plugin, saves it to a file, and starts a download when
 * the cloud lists an enabled, named plugin that differs from the local record. updateCloudConfig
 * does anything only when DebugConstant.dynamicAbilityOpt is set, and it is synchronized on the
 * class. It stops downloading once the PluginDownloadCounter count exceeds 20.
 * downloadLocationPlugin increases that count before each fetch and only logs the result.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.amap.AppInterfaces;
import com.amap.api.services.network.LogHelper;
import com.amap.bundle.pluginframework.hub.Archive;
import com.amap.bundle.pluginframework.hub.fetch.FetchError;
import com.amap.bundle.pluginframework.hub.fetch.IFetchCallback;
import com.autonavi.bundle.hostlib.api.pluginframework.fetch.FetchParam;
import com.autonavi.common.utils.DebugConstant;

import java.io.Serializable;

import org.json.JSONObject;

public class PluginConfigCenter implements Serializable {
    /**
     * Both stores are created from their named files when the class initialises; cloudPluginInfo
     * is overwritten on each update, while localPluginInfo is only compared against.
     */
    public static PluginInfoStore cloudPluginInfo = PluginInfoStore.create(
            "cloud_plugin_info_1202.txt");
    public static PluginInfoStore localPluginInfo = PluginInfoStore.create(
            "local_plugin_info_1202.txt");

    public static synchronized void updateCloudConfig(JSONObject enginePluginJsonConfig) {
        if (DebugConstant.dynamicAbilityOpt) {
            try {
                // Clearing first means a null config leaves an empty cloud record, which is then
                // saved further down.
                cloudPluginInfo.clear();
                if (enginePluginJsonConfig != null) {
                    // Missing keys fall back to false or an empty string, and either an empty name
                    // or enable false stops any download.
                    cloudPluginInfo.outSer = enginePluginJsonConfig.optBoolean(
                            "out_ser", false);
                    cloudPluginInfo.enabled = enginePluginJsonConfig.optBoolean(
                            "enable", false);
                    cloudPluginInfo.name = enginePluginJsonConfig.optString(
                            "name", "");
                    cloudPluginInfo.version = enginePluginJsonConfig.optString(
                            "version", "");
                    cloudPluginInfo.md5 = enginePluginJsonConfig.optString(
                            "md5", "");
                    cloudPluginInfo.amapVer =
                            enginePluginJsonConfig.optString("amap_ver",
                                    "");
                    // The cloud record is saved before the download decision, so it is kept even
                    // when the cap blocks the download.
                    cloudPluginInfo.save("cloud_plugin_info_1202.txt");
                    // A download starts only when the plugin is enabled, has a name, and the local
                    // record differs from the cloud one; otherwise the method returns after
                    // saving.
                    if (cloudPluginInfo.enabled && !TextUtils.isEmpty(cloudPluginInfo.name)
                            && !localPluginInfo.isSameAs(cloudPluginInfo)) {
                        // limit the number of download attempts
                        if (PluginDownloadCounter.getLocPluginCount(cloudPluginInfo, "loc_plugin_download_sp",
                                "loc_plugin_download_list") > 20) {
                            // Past the cap, the method reports a failure alarm carrying the cloud
                            // version and does not start a download.
                            AppMonitor.Alarm.commitFail("location_plugin",
                                    "download_not_exceed", "1",
                                    cloudPluginInfo.version);
                            return;
                        }
                        AppMonitor.Alarm.commitSuccess("location_plugin",
                                "download_not_exceed");
                        LogHelper.i("PluginConfigCenter",
                                "local plugin is invaild need to download");
                        downloadLocationPlugin();
                        return;
                    }
                    return;
                }
                // This line is reached only when the config is null, and it saves the cleared
                // record.
                cloudPluginInfo.save("cloud_plugin_info_1202.txt");
            } catch (Exception e) {
                // Any exception, including one from saving or from the counter, is logged and ends
                // the update.
                LogHelper.e("PluginConfigCenter", e);
            }
        }
    }

    /**
     * The attempt is counted before the fetch starts, so failed downloads still count toward the
     * cap of 20.
     */
    public static void downloadLocationPlugin() {
        PluginDownloadCounter.addLocPluginCount(cloudPluginInfo, "loc_plugin_download_sp",
                "loc_plugin_download_list", 1);
        LogHelper.i("PluginConfigCenter", "download plugin:locationplugin");
        FetchParam param = new FetchParam();
        AppInterfaces.getPluginFeatures()
                .downloadPlugin("locationplugin", param,
                        new IFetchCallback<Archive>() {
                            public void onSuccess(String s, Archive archive) {
                                LogHelper.i("PluginConfigCenter",
                                        "download plugin success locationplugin version:" +
                                                PluginConfigCenter.cloudPluginInfo.version);
                            }

                            public void onFail(String s, FetchError fetchError) {
                                LogHelper.i("PluginConfigCenter",
                                        "download plugin failed locationplugin");
                            }
                        });
    }
}
