package com.cynetia.solution.alc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amap.api.services.network.SLog;
import com.amap.api.services.network.SdkLogger;
import com.cynetia.log.SPerfLog;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.jni.alc.ALCManager;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.cloudconfig.CloudConfigManager;
import com.cynetia.solution.cloudconfig.bean.LogCloudConfig;
import com.cynetia.solution.cloudconfig.bean.LogPerCloudConfig;
import com.cynetia.solution.network.request.BaseRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import unnamed.AdiuProvider;

@RunWith(RobolectricTestRunner.class)
public class SLogManagerTest {
    private static final String OK = "{\"ResultCode\":{\"Code\":\"SUCCESS\"}}";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        BaseRequest.host = server.url();
        app = RuntimeEnvironment.getApplication();
        // as the SDK start does before SLog starts
        AdapterEnv.setApplication(app);
        CloudConfigManager manager = CloudConfigManager.getInstance();
        manager.configCache = new HashMap<>();
        manager.rawConfigs = new HashMap<>();
    }

    @After
    public void tearDown() {
        BaseRequest.host = BaseRequest.DEFAULT_HOST;
        server.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private String logLines(String group) throws Exception {
        File f = new File(app.getExternalFilesDir("CynetiaLog"), group + ".log");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static boolean anyContains(List<byte[]> bodies, String text) {
        return bodies.stream().anyMatch(b -> new String(b, StandardCharsets.UTF_8).contains(text));
    }

    @Test
    public void slogStartsFromTheAssetConfigThenFromTheCloudConfig() throws Exception {
        SLogManager.getInstance().initSLog(app);
        assertTrue(logLines("cynetia.taxi").contains("SCTXDriverSLogConfig|defaultConfig"));

        // the next start finds the cloud config that the SDK start restored from its cache
        CloudConfigManager.getInstance().configCache.put(LogCloudConfig.KEY,
                new LogCloudConfig("{\"slogEnable\":1,\"slogRules\":\"{\\\"net\\\":1}\"}"));
        SLogManager.getInstance().initSLog(app);
        assertTrue(logLines("cynetia.taxi").contains("SCTXDriverSLogConfig|cacheConfig"));
        assertEquals("{\"net\":1}", ALCManager.getInstance().getRecordCloudConfig());
    }

    @Test
    public void theStartupUploadSendsTheLogToTheUploadServer() throws Exception {
        server.put("/alc/h5/upload", OK);
        SLogManager.getInstance().initSLog(app);
        SLog.i("sctxTest", "upload", "line for the server");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        await(() -> anyContains(server.received("/alc/h5/upload"), "line for the server"));
        assertTrue(anyContains(server.received("/alc/h5/upload"), AdiuProvider.getAdiu(app)));
    }

    @Test
    public void aGetBackTaskFromTheServerIsRunAndReported() throws Exception {
        long now = System.currentTimeMillis();
        String task = "{\"adiu\":\"" + AdiuProvider.getAdiu(app) + "\",\"status\":0,\"cmdid\":\"t7\",\"sTime\":"
                + (now - 3600000) + ",\"eTime\":" + (now + 3600000) + ",\"groups\":[\"net\"]}";
        server.put("/v1/sdk/trace/tasks/handler", "{\"ResultCode\":{\"Code\":\"SUCCESS\"},\"Data\":{\"data\":[" + task + "]}}");
        server.put("/alc/h5/upload", OK);
        server.put("/v1/sdk/cloudcontrol", "{\"ResultCode\":{\"Code\":\"SUCCESS\"},\"Data\":{\"SCTXDriverGetBackLogConfig\":"
                + "{\"value\":\"{\\\"logbackSwitch\\\":1}\",\"status\":1,\"version\":\"3\"}}}");
        SLogManager.getInstance().initSLog(app);

        // the get-back switch arrives with the cloud config
        CloudConfigManager.getInstance().init();

        String handler = "/v1/sdk/trace/tasks/handler";
        await(() -> anyContains(server.received(handler), "\"status\":2"));
        assertTrue(anyContains(server.received(handler), "\"action\":\"pull\""));
        assertTrue(anyContains(server.received(handler), "{\"cmdid\":\"t7\",\"status\":1"));
        assertTrue(anyContains(server.received("/alc/h5/upload"), "v1\\/sdk\\/cloudcontrol"));
    }

    @Test
    public void aGetBackTaskIsStillReportedWhenAnotherDevicesTaskComesWithIt() throws Exception {
        long now = System.currentTimeMillis();
        String task = "{\"adiu\":\"" + AdiuProvider.getAdiu(app) + "\",\"status\":0,\"cmdid\":\"t8\",\"sTime\":"
                + (now - 3600000) + ",\"eTime\":" + (now + 3600000) + ",\"groups\":[\"net\"]}";
        String other = "{\"adiu\":\"another-device\",\"status\":0,\"cmdid\":\"t9\"}";
        server.put("/v1/sdk/trace/tasks/handler", "{\"ResultCode\":{\"Code\":\"SUCCESS\"},\"Data\":{\"data\":[" + other + "," + task + "]}}");
        server.put("/alc/h5/upload", OK);
        SLogManager.getInstance().initSLog(app);
        SdkLogger.logTo("net", ALCLogLevel.LOG_INFO, "sctxTest", "request");

        SLogManager.getInstance().pullLogBackTasks();

        // the other device's task is reported invalid, and t8 still runs to its end
        await(() -> anyContains(server.received("/v1/sdk/trace/tasks/handler"), "{\"cmdid\":\"t8\",\"status\":2"));
    }

    @Test
    public void aPerfSessionOfATagTheConfigNamesIsLogged() throws Exception {
        CloudConfigManager.getInstance().configCache.put(LogPerCloudConfig.KEY,
                new LogPerCloudConfig("{\"slogPerfEnable\":1,\"android\":[\"order\"]}"));
        SLogManager.getInstance().initSLog(app);
        CountDownLatch done = new CountDownLatch(1);

        SPerfLog.startSessionAsync(2, "order", "accept");
        SPerfLog.addPointAsync("order", "arrive");
        SPerfLog.finishAsync("order", new SPerfLog.PerfLogCallback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onFail(int cause, String causeString) {
            }
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        String lines = logLines("cynetia.taxi");
        assertTrue(lines.contains("custom_performance|order|{\"c1\":\"accept\",\"c1Timing\""));
    }
}
