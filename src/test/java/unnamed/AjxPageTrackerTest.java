package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.android.pages.api.IPagesService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** An AJX page's lifecycle, traced from its open to its first render, reaches the page-perf upload. */
// A sandbox of its own: the trace starts once a process, with the app of that start.
@Config(instrumentedPackages = "unnamed.ajxpagetrace")
@RunWith(RobolectricTestRunner.class)
public class AjxPageTrackerTest {
    @Test
    public void firstRenderOfAnAjxPageIsUploaded() throws Exception {
        StandInServer server = new StandInServer();
        try {
            AppEnvironment.INSTANCE.getAppContext().getConfig().putConfigValue("serverHost", server.url());
            server.put("/api/v1/common/log/page/perf", "{\"code\":1}");

            ServiceLocator.getService(IPagesService.class).startPage(Ajx3Page.class,
                    Collections.singletonMap("url", "ajx://driver/order.js"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            List<byte[]> received = server.received("/api/v1/common/log/page/perf");
            for (int i = 0; i < 100 && received.isEmpty(); i++) {
                Thread.sleep(50);
                received = server.received("/api/v1/common/log/page/perf");
            }
            JSONObject body = new JSONObject(new String(received.get(0), StandardCharsets.UTF_8));
            assertEquals("ajx://driver/order.js", body.getString("url"));
            assertTrue(body.getString("evs").contains("ajxContainerLifecycle"));
            assertTrue(body.getString("evs").contains("firstRenderTime"));
        } finally {
            server.stop();
        }
    }
}
