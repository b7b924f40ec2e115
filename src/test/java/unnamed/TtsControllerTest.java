package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdevia.android.tts.api.inter.ITtsPlayListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Navigation speech through TtsController, as the navigation play callback would create it (that
 * host, the navi SDK start, is not built): the Ali engine with its credentials from the server,
 * and iFlytek when Ali can't start.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsControllerTest {
    static final String CREDENTIALS = "/api/v1/opsx/system/getCredentials";

    StandInServer server;
    AppContext appContext;
    final List<String> played = new CopyOnWriteArrayList<>();
    final ITtsPlayListener listener = (text, code) -> played.add(code + " " + text);

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        appContext = ServiceLocator.getService(AppContextService.class).getAppContext();
        appContext.getConfig().putConfigValue("serverHost", server.url());
        // The engine is one per process: each test starts it anew.
        TtsManager.getInstance().state.set(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    void answerCredentials() {
        server.put(CREDENTIALS, "{\"code\":1,\"msg\":\"ok\",\"data\":{\"stsAccessKeyId\":\"id\","
                + "\"stsAccessKeySecret\":\"secret\",\"stsToken\":\"token\"}}");
    }

    TtsController startedController() throws InterruptedException {
        TtsController controller = new TtsController(appContext, json -> { });
        controller.addPlayListener(listener);
        controller.startTts();
        waitFor(controller::isInitPending);
        return controller;
    }

    @Test
    public void aTextIsSpokenThroughTheAliEngine() throws Exception {
        answerCredentials();
        TtsController controller = startedController();
        assertTrue(controller.isInitReady());
        assertTrue(controller.ttsManager instanceof AliTtsManager);

        controller.playSound("前方路口左转");
        waitFor(() -> played.contains("30001 前方路口左转"));
    }

    @Test
    public void iflytekSpeaksWhenAliFailsToStart() throws Exception {
        // No credentials on the server, and no retry allowed by the cloud config.
        TtsController.saveTtsCloudConfig("{\"isAliYun\":\"1\",\"retryCount\":0}");
        TtsController controller = new TtsController(appContext, json -> { });
        controller.addPlayListener(listener);
        controller.startTts();
        waitFor(() -> controller.ttsManager instanceof XfTtsManager
                && ((XfTtsManager) controller.ttsManager).synthesizer != null);
        assertFalse(controller.isInitReady());

        controller.playSound("请靠右行驶");
        waitFor(() -> played.contains("30001 请靠右行驶"));
        assertEquals(1, server.received(CREDENTIALS).size());
    }

    @Test
    public void aHigherPriorityTextInterruptsALowerOne() throws Exception {
        answerCredentials();
        TtsController controller = startedController();
        String low = "您已偏离路线，正在为您重新规划路线，请注意前方道路情况，保持安全车速，按照新的路线继续行驶";
        controller.playSound(low);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The higher-priority caller clears what is playing, then speaks.
        controller.clearTts();
        controller.playSound("紧急制动");
        waitFor(() -> played.contains("30001 紧急制动"));
        assertEquals("30002 " + low, played.get(0));
    }

    @Test
    public void theCredentialsTicketIsFetchedAndCached() throws Exception {
        answerCredentials();
        startedController();
        assertEquals(1, server.received(CREDENTIALS).size());
        String stored = TtsSpStore.getInstance().getStringValue("tts_ticket", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("secret"));

        // The next start takes the cached ticket and does not ask the server again.
        TtsManager.getInstance().state.set(0);
        startedController();
        assertEquals(1, server.received(CREDENTIALS).size());
    }

    @Test
    public void aBlacklistedDeviceSpeaksThroughIflytekFromTheStart() throws Exception {
        String adiu = ServiceLocator.getService(com.valdevia.android.deviceid.api.IDeviceIdService.class).getAdiu();
        TtsController.saveTtsCloudConfig("{\"isAliYun\":\"1\",\"blackList\":[\"" + adiu + "\"]}");
        TtsController controller = new TtsController(appContext, json -> { });
        assertTrue(controller.ttsManager instanceof XfTtsManager);
        assertTrue(controller.isInitPending());
    }

    @Test
    public void iflytekTakesOverWhenTheCredentialsAnswerIsNoJson() throws Exception {
        server.put(CREDENTIALS, "<html>busy</html>");
        TtsController.saveTtsCloudConfig("{\"isAliYun\":\"1\",\"retryCount\":0}");
        TtsController controller = new TtsController(appContext, json -> { });
        controller.startTts();
        waitFor(() -> controller.ttsManager instanceof XfTtsManager);
    }

    @Test
    public void interruptRulesRewriteTheNextTextOnce() throws Exception {
        TtsController controller = new TtsController(appContext, json -> { });
        controller.addInterruptText("{\"position\":0,\"originMsg\":\"左转\",\"targetMsg\":\"掉头\"}");
        controller.addInterruptText("{\"position\":1,\"targetMsg\":\"注意，\",\"soundCount\":2}");
        assertEquals("前方掉头", controller.getInterruptText("前方左转", 1));
        assertEquals("前方左转", controller.getInterruptText("前方左转", 1));
        assertEquals("注意，前方左转", controller.getInterruptText("前方左转", 2));
    }
}
