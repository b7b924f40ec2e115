package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.inspect.OnRequestOpListener;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The app's requests run as XHRs: the answer reaches the callback and the inspector; a failure answers too. */
@RunWith(RobolectricTestRunner.class)
public class XhrTest {
    @After
    public void tearDown() {
        XhrManager.requestListener = null;
    }

    static Result fetch(String request) throws InterruptedException {
        BlockingQueue<Result> results = new LinkedBlockingQueue<>();
        ServiceLocator.getService(INetworkService.class).fetch(request, results::add);
        Result result = results.poll(10, TimeUnit.SECONDS);
        if (result == null) {
            throw new AssertionError("no answer");
        }
        return result;
    }

    @Test
    public void answerReachesTheCallbackAndTheInspector() throws Exception {
        List<String> inspected = new CopyOnWriteArrayList<>();
        XhrManager.requestListener = new OnRequestOpListener() {
            public void onResponseReceived(String requestId, String url, int statusCode, String statusText,
                                           JSONObject requestHeaders, JSONObject responseHeaders, String type, String body) {
                inspected.add(url + " " + statusCode + " " + body);
            }

            public void onLoadingFinished(String requestId, String type) {
                inspected.add("finished " + type);
            }
        };
        StandInServer server = new StandInServer();
        try {
            server.put("/api/v1/driver/info", "{\"code\":1}");
            String url = server.url() + "/api/v1/driver/info";
            Result result = fetch(new JSONObject().put("url", url).put("method", "post").toString());

            assertEquals(200, result.getStatusCode());
            assertEquals("{\"code\":1}", result.getResponse());
            assertTrue(result.isSuccess());
            assertTrue(new JSONObject(result.getHeaders()).has("Content-length"));
            assertEquals(url + " 200 {\"code\":1}", inspected.get(0));
            assertEquals("finished XHR", inspected.get(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedConnectionAnswersFailure() throws Exception {
        Result result = fetch(new JSONObject().put("url", "http://127.0.0.1:1/api/v1/driver/info").toString());
        assertEquals(-2, result.getStatusCode());
        assertEquals("", result.getResponse());
        assertFalse(result.isSuccess());
    }
}
