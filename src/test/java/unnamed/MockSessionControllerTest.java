package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.jni.eyrie.amap.tbt.NaviManager;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;
import com.autonavi.jni.eyrie.amap.tbt.simulator.NaviSimulatorFace;
import com.autonavi.jni.eyrie.amap.tbt.simulator.SimulatorLocGnss;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.android.permission.api.IPermissionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The navigation mock tools: the main view's SDK start registers the mock session with the TBT
 * engine, which tells it about recording, playback and simulation; the session passes them on to
 * the tools' MockCallback (here a list, as the debug menu that would show them is not built).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.autonavi.jni.vmap"})
public class MockSessionControllerTest {
    final List<String> told = new CopyOnWriteArrayList<>();
    MockSessionController session;

    final MockCallback callback = new MockCallback() {
        @Override public void onPlayingChanged(boolean playing) { told.add("playing " + playing); }
        @Override public void onPlaybackContent(int token, int mainType, int subType, Date time) {
            told.add("content " + token + " " + mainType + " " + subType);
        }
        @Override public void onRecordingChanged(boolean recording) { told.add("recording " + recording); }
        @Override public void onRecordingFrame(int frame, int type, int length, Date time) {
            told.add("frame " + frame + " " + type + " " + length);
        }
        @Override public void onPlaybackError(String message) { told.add("error " + message); }
        @Override public void onSimulatorRunning(SimulatorLocGnss location) {
            told.add("sim " + location.index + "/" + location.count + " " + location.longitude);
        }
        @Override public void onSimulatorError(String message) { told.add("sim error " + message); }
        @Override public void onNaviText(String text, int level) { told.add("text " + level + " " + text); }
    };

    @Before
    public void setUp() {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
        Robolectric.buildActivity(NewMapActivity.class).setup();
        session = NaviContext.getInstance().sessionController;
        session.uiCallback = callback;
    }

    @After
    public void tearDown() {
        NaviSimulatorFace.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    static File newestMockFile() {
        File newest = null;
        for (File file : new File(MockFace.getMockFolderPath()).listFiles((dir, name) -> name.endsWith(".mock"))) {
            if (newest == null || file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        return newest;
    }

    @Test
    public void aRecordingIsPlayedBackThroughTheCallbackInOrder() throws Exception {
        // The debug menu's record switch and its "打点" mark, each a tap of its own.
        MockFace.setMockRecordEnable(true);
        idle();
        MockFace.addMockRecord(66, 0, "");
        MockFace.addMockRecord(66, 0, "mark");
        idle();
        MockFace.setMockRecordEnable(false);
        idle();
        assertEquals(List.of("recording true", "frame 1 66 0", "frame 2 66 4", "recording false"), told);

        told.clear();
        MockFace.startMockPlayback(newestMockFile().getAbsolutePath());
        waitFor(() -> told.contains("playing false"));
        List<String> contents = new ArrayList<>(told);
        contents.removeIf(s -> s.startsWith("playing"));
        assertEquals(List.of("content 1 66 0", "content 2 66 0"), contents);
        assertTrue(told.get(0).startsWith("playing"));
        assertEquals("playing false", told.get(told.size() - 1));
    }

    @Test
    public void aMissingPlaybackFileIsReportedAsSuch() {
        MockFace.startMockPlayback(new File(MockFace.getMockFolderPath(), "none.mock").getPath());
        idle();
        assertEquals(List.of("error 没有找到对应回放内容文件错误"), told);
    }

    @Test
    public void simulatorPositionsReachTheCallback() throws Exception {
        NaviSimulatorFace.route = new double[][]{{116.30, 39.90}, {116.31, 39.90}, {116.31, 39.91}};
        assertTrue(NaviSimulatorFace.start(60f));
        waitFor(() -> told.size() == 3);
        assertEquals(List.of("sim 0/3 116.3", "sim 1/3 116.31", "sim 2/3 116.31"), told);
    }

    @Test
    public void theEnginesDebugTextsReachTheCallbackWithTheirLevel() {
        NaviManager.getInstance().sendEvent("{\"eventType\":999999,\"text\":\"偏航\"}");
        NaviManager.getInstance().sendEvent("{\"eventType\":20220809,\"debugInfo\":\"lane 2\"}");
        idle();
        assertEquals(List.of("text 2 偏航", "text 4 lane 2"), told);
    }

    @Test
    public void aPlayedBackScreenshotIsSavedUnderItsName() throws Exception {
        session.configureMockCase(true);
        MockFace.setMockRecordEnable(true);
        idle();
        MockFace.addMockRecord(66, 0, "turn_left");
        idle();
        MockFace.setMockRecordEnable(false);
        idle();

        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turn_left.png");
        MockFace.startMockPlayback(newestMockFile().getAbsolutePath());
        waitFor(() -> told.contains("playing false"));
        waitFor(shot::exists);
    }
}
