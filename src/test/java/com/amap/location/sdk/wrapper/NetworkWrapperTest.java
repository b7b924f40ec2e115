package com.amap.location.sdk.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.network.gateway.LocalHttpResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** The SDK's network (NetworkWrapper) does real HTTP, and its gateway holds back what the cloud rules say. */
@RunWith(RobolectricTestRunner.class)
public class NetworkWrapperTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpRequest request(String path, String body) {
        HttpRequest request = new HttpRequest();
        request.url = server.url() + path;
        request.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        return request;
    }

    @Test
    public void postsAndGetsOverHttpAndTheGatewayHoldsBackARepeat() throws Exception {
        server.put("/collection/collectData", "true");
        INetwork network = AmapContext.getNetwork();

        HttpResponse posted = network.post(request("/collection/collectData", "batch-1"));
        assertEquals(200, posted.statusCode);
        assertEquals("true", new String(posted.body, StandardCharsets.UTF_8));
        assertEquals("batch-1", new String(server.received("/collection/collectData").get(0), StandardCharsets.UTF_8));

        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<HttpResponse> async = new AtomicReference<>();
        network.get(request("/missing", null), new INetwork.ICallback() {
            @Override
            public void onResponse(HttpResponse response, HttpRequest request) {
                async.set(response);
                answered.countDown();
            }
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(404, async.get().statusCode);

        // the cloud limits the upload url to one request a minute
        AmapCloudManager.getInstance().updateCloud(new JSONObject().put("gateway", new JSONObject()
                .put("enable", true)
                .put("rules", new org.json.JSONArray().put(new JSONObject()
                        .put("url", server.url() + "/collection/").put("interval", 60000)))));
        HttpResponse first = null;
        for (int i = 0; i < 100 && !(first instanceof LocalHttpResponse); i++) {
            Thread.sleep(50);
            first = network.post(request("/collection/collectData", "batch-2"));
        }
        assertTrue(first instanceof LocalHttpResponse);
        assertEquals(LocalHttpResponse.REASON_INTERVAL, ((LocalHttpResponse) first).reason);
        assertTrue(((LocalHttpResponse) first).arg1 > 0);
    }
}
