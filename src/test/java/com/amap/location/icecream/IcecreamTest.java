package com.amap.location.icecream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.amap.location.sdk.cloud.CloudParser;
import com.amap.location.support.icecream.IceCreamFileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Plugins as the cloud's plugin section names them: fetched from the plugin server stand-in into
 * the plugins folder, and kept (not fetched again) while their MD5 holds.
 */
@RunWith(RobolectricTestRunner.class)
public class IcecreamTest {
    private static final byte[] PLUGIN = "indoor locator plugin".getBytes(StandardCharsets.UTF_8);

    private StandInServer server;
    private File plugin;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "7.10.3";
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 500_000, 500_000);
        server = new StandInServer();
        server.put("/plugins/indoor_1.apk", PLUGIN);
        plugin = new File(IceCreamFileUtils.getPluginsRootPath(), "indoor_1.apk");
    }

    @After
    public void tearDown() {
        IcecreamCart.getInstance().release();
        server.stop();
    }

    private void cloudSync(String md5) throws Exception {
        JSONObject entry = new JSONObject().put("n", "indoor_1.apk").put("md", md5).put("v", "7.10.4")
                .put("url", server.url() + "/plugins/indoor_1.apk").put("m", true);
        JSONObject plugins = new JSONObject().put("list_1", entry);
        CloudParser.parseCloud(new JSONObject().put("locsdk_plugin", plugins.toString()));
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void aCloudListedPluginIsFetchedOnceAndKeptWhileItsMd5Holds() throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(PLUGIN)));
        cloudSync(md5);
        await("the plugin was fetched", () -> plugin.isFile() && plugin.length() == PLUGIN.length);
        assertArrayEquals(PLUGIN, Files.readAllBytes(plugin.toPath()));

        // the next sync finds it verified and launches it instead of fetching it again
        cloudSync(md5);
        Thread.sleep(500);
        assertEquals(1, server.received("/plugins/indoor_1.apk").size());

        // a sync with another MD5 drops the local copy and fetches the plugin again
        cloudSync("0123456789abcdef0123456789abcdef");
        await("the plugin was fetched again", () -> server.received("/plugins/indoor_1.apk").size() == 2);
    }
}
