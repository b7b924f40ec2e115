package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The location plugin's cloud config: an enabled plugin that differs from the local one is
 * downloaded from the app's server, and the attempt is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginConfigCenterTest {
    @Test
    public void anEnabledCloudPluginIsDownloadedFromTheAppsServer() throws Exception {
        StandInServer server = new StandInServer();
        try {
            AppEnvironment.INSTANCE.getAppContext().getConfig().putConfigValue("serverHost", server.url());
            byte[] plugin = {1, 2, 3, 4};
            server.put("/plugin/locationplugin", plugin);

            PluginConfigCenter.updateCloudConfig(new JSONObject().put("enable", true).put("name", "locationplugin")
                    .put("version", "2.1").put("md5", "0a1b"));

            File file = new File(AMapAppGlobal.getApplication().getFilesDir(), "plugins/locationplugin");
            for (int i = 0; i < 100 && !(file.exists() && file.length() == plugin.length); i++) {
                Thread.sleep(50);
            }
            assertArrayEquals(plugin, Files.readAllBytes(file.toPath()));
            assertTrue(PluginInfoStore.create("cloud_plugin_info_1202.txt").enabled);
            assertEquals(1, PluginDownloadCounter.getLocPluginCount(PluginConfigCenter.cloudPluginInfo,
                    "loc_plugin_download_sp", "loc_plugin_download_list"));
            assertTrue(AppMonitor.Alarm.committed.contains("success:location_plugin:download_not_exceed"));
        } finally {
            server.stop();
        }
    }
}
