package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** DingTalk IM login: the token comes from the app's server, the status follows the login. */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    static final String PATH = "/api/v1/driver/im/login/dingtalk";
    StandInServer server;
    final List<String> events = new CopyOnWriteArrayList<>();
    final CountDownLatch done = new CountDownLatch(1);
    ImClient client;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        ServiceLocator.getService(AppContextService.class).getAppContext().getConfig()
                .putConfigValue("serverHost", server.url());
        ImSession session = new ImSession();
        session.deviceId = "dev-1";
        session.appKeys.put("taxi", "key-taxi");
        client = new ImClient(session);
        client.statusManager.addStatusListener(new ImStatusManager.StatusListener() {
            @Override
            public void onStatusChanged(ImStatus status) {
                events.add(status.name());
                done.countDown();
            }

            @Override
            public void onMessage(ErrorInfo error) {
                events.add(error.code + " " + error.message);
                done.countDown();
            }

            @Override
            public void onLoginFailed(String reason) {
                events.add("failed " + reason);
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tokenFromTheServerLogsIn() throws Exception {
        server.put(PATH, "{\"code\":1,\"message\":\"ok\",\"data\":{\"accessToken\":\"at\",\"refreshToken\":\"rt\"}}");
        client.login("driver-9", "taxi");
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(List.of("IM_STATUS_LOGIN_ED"), events);
        assertEquals(ImStatus.IM_STATUS_LOGIN_ED, client.statusManager.status);
        JSONObject body = new JSONObject(new String(server.received(PATH).get(0), StandardCharsets.UTF_8));
        assertEquals("driver-9", body.getString("appUid"));
        assertEquals("taxi", body.getString("domain"));
        assertEquals("key-taxi", body.getString("appKey"));
        assertEquals("dev-1", body.getString("deviceId"));
    }

    @Test
    public void aRefusedTokenLeavesTheDriverLoggedOut() throws Exception {
        server.put(PATH, "{\"code\":0,\"message\":\"no driver\"}");
        client.login("driver-9", "taxi");
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(List.of("-5 fetch token http error:no driver"), events);
        assertEquals(ImStatus.IM_STATUS_NON_LOGIN, client.statusManager.status);
    }
}
