package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevia.android.apm.api.ITraceService;
import com.valdevia.android.apm.api.trace.bean.TraceLifecycleData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** The trace service: a page's lifecycle record reaches the page-perf upload of the app's server. */
// A sandbox of its own: the trace starts once a process, with the app of that start.
@Config(instrumentedPackages = "unnamed.traceupload")
@RunWith(RobolectricTestRunner.class)
public class TraceUploadTest {
    @Test
    public void pageLifecycleRecordIsUploaded() throws Exception {
        StandInServer server = new StandInServer();
        try {
            AppContext appContext = AppEnvironment.INSTANCE.getAppContext();
            appContext.getConfig().putConfigValue("serverHost", server.url());
            server.put("/api/v1/common/log/page/perf", "{\"code\":1}");

            // The app's start has started the trace; its uploads go to the app's server.
            ITraceService trace = ServiceLocator.getService(ITraceService.class);
            TraceLifecycleData data = new TraceLifecycleData();
            data.setUrl("ajx://home/index.js");
            data.setPageTraceId("ajx_1");
            Map<String, Object> event = new HashMap<>();
            event.put("eventType", "firstRenderTime");
            data.addEvs(event);
            trace.recordLifecycleData(data);

            List<byte[]> received = server.received("/api/v1/common/log/page/perf");
            for (int i = 0; i < 100 && received.isEmpty(); i++) {
                Thread.sleep(50);
                received = server.received("/api/v1/common/log/page/perf");
            }
            JSONObject body = new JSONObject(new String(received.get(0), StandardCharsets.UTF_8));
            assertEquals("ajx://home/index.js", body.getString("url"));
            assertEquals("driver", body.getString("appName"));
            assertEquals(trace.getAppTraceId(), body.getString("appTraceId"));
            assertEquals("firstRenderTime", body.getJSONArray("evs").getJSONObject(0).getString("eventType"));
            assertTrue(trace.getApiErrorBlackList().contains("/api/v1/common/log/monitor"));
        } finally {
            server.stop();
        }
    }
}
