package com.autonavi.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.link.protocol.http.HttpServe;
import com.autonavi.link.protocol.http.NanoHTTPD;
import com.autonavi.link.protocol.interaction.InteractionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The phone asks the car unit (the link's HTTP server, here on 127.0.0.1:8721) for one-key navi. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkTest {
    static final List<String> carReceived = new CopyOnWriteArrayList<>();

    @HttpServe.HttpServeType(serve = "onekey")
    public static class CarOneKeyServe extends HttpServe {
        @HttpPath(path = "/autoservice/accept/onekey/start")
        private NanoHTTPD.Response start(NanoHTTPD.IHTTPSession session) {
            carReceived.add(session.getUri() + "?" + session.getQueryParameterString());
            return NanoHTTPD.newFixedLengthResponse("{\"result\":\"true\"}");
        }
    }

    private NanoHTTPD car;
    private final List<int[]> results = new CopyOnWriteArrayList<>();
    private CountDownLatch answered;
    private final InteractionManager.OneKeyNaviCallback callback = new InteractionManager.OneKeyNaviCallback() {
        @Override
        public void onInteractionResult(int operate, int result) {
            results.add(new int[]{operate, result});
            answered.countDown();
        }

        @Override
        public void onNaviStatusChanged(int status) {
        }
    };

    @Before
    public void startCar() throws Exception {
        carReceived.clear();
        car = new NanoHTTPD("127.0.0.1", 8721);
        car.addServe(new CarOneKeyServe());
        car.start();
        InteractionManager.getInstance().setHost("127.0.0.1");
    }

    @After
    public void stopCar() {
        car.stop();
    }

    @Test
    public void oneKeyNaviIsAcceptedByTheCar() throws Exception {
        answered = new CountDownLatch(1);
        InteractionManager.getInstance().startOneKeyNavi(Collections.singletonMap("poi", "B0001"), "{}".getBytes(), callback);

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals("/autoservice/accept/onekey/start?poi=B0001", carReceived.get(0));
        assertEquals(0, results.get(0)[0]);
        assertEquals(0, results.get(0)[1]);
    }

    @Test
    public void aPathTheCarDoesNotServeReportsAnError() throws Exception {
        answered = new CountDownLatch(2);
        Map<String, String> params = Collections.emptyMap();
        InteractionManager.getInstance().startOneKeyNavi(params, new byte[0], callback);
        InteractionManager.getInstance().stopOneKeyNavi(params);

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        int[] stop = results.get(0)[0] == 2 ? results.get(0) : results.get(1);
        assertEquals(1, stop[1]);
    }
}
