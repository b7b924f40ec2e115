package com.cynetia.solution.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amap.AppInterfaces;
import com.amap.bundle.cloudconfig.CloudConfigServiceWrapper;
import com.amap.cloudconfig.api.ICloudConfigService;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.CynetiaSdkManager;
import com.cynetia.solution.network.request.BaseRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigManagerTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        BaseRequest.host = server.url();
        app = RuntimeEnvironment.getApplication();
        // as the SDK start does
        AdapterEnv.setApplication(app);
        CloudConfigManager.getInstance().rawConfigs = new HashMap<>();
        AppInterfaces.setupCloudConfigService(CloudConfigServiceWrapper.getInstance());
    }

    @After
    public void tearDown() {
        BaseRequest.host = BaseRequest.DEFAULT_HOST;
        server.stop();
    }

    @Test
    public void aFetchedConfigIsCachedAndReachesTheListenerOfItsKey() throws Exception {
        server.put("/v1/sdk/cloudcontrol", "{\"ResultCode\":{\"Code\":\"SUCCESS\"},\"Data\":{\"engine_render\":"
                + "{\"value\":\"{\\\"guide\\\":1}\",\"status\":1,\"version\":\"12\"},"
                + "\"network\":{\"value\":\"\",\"status\":3,\"version\":\"2\"}}}");
        CloudConfigManager.getInstance().rawConfigs.put("engine_render", null);
        CopyOnWriteArrayList<String> heard = new CopyOnWriteArrayList<>();
        ICloudConfigService service = AppInterfaces.getCloudConfigService();
        service.addListener("engine_render", (moduleId, value) -> heard.add(moduleId + "=" + value));
        app.getSharedPreferences("log_cloud_control_space", Context.MODE_PRIVATE).edit().putString("network", "{\"old\":1}").apply();

        CloudConfigManager.getInstance().init();

        SharedPreferences sp = app.getSharedPreferences("log_cloud_control_space", Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 20000;
        while (sp.getString("all_cloud_config_key", null) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("[engine_render={\"guide\":1}]", heard.toString());
        assertEquals("{\"guide\":1}", sp.getString("engine_render", null));
        assertEquals("12", sp.getString("engine_render_version", null));
        // status 3 clears the key's config, also with an empty value
        assertEquals("", sp.getString("network", null));
        assertEquals("2", sp.getString("network_version", null));
        assertEquals("[\"engine_render\",\"network\"]", sp.getString("all_cloud_config_key", null));
        assertEquals("{\"guide\":1}", service.getModuleConfig("engine_render"));
        // the request names the cached modules
        JSONObject sent = new JSONObject(new String(server.received("/v1/sdk/cloudcontrol").get(0), StandardCharsets.UTF_8));
        assertTrue(sent.getString("modules").contains("engine_render"));
    }

    @Test
    public void aCachedConfigIsRestoredOnTheNextStart() {
        app.getSharedPreferences("log_cloud_control_space", Context.MODE_PRIVATE).edit()
                .putString("all_cloud_config_key", "[\"engine_render\"]")
                .putString("engine_render", "{\"guide\":2}")
                .apply();
        CloudConfigManager.getInstance().rawConfigs = null;

        CynetiaSdkManager.initApplication(app);

        assertEquals("{\"guide\":2}", CloudConfigManager.getInstance().rawConfigs.get("engine_render"));
        assertEquals("{\"guide\":2}", AppInterfaces.getCloudConfigService().getModuleConfig("engine_render"));
    }
}
