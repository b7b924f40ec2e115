/*
 * Runs a floating debug menu for mock recording and playback, route simulation, lane-level
 * commands, mock driving events and map render tools. Menu clicks arrive in o0oo0oo0o0 keyed by
 * item id and act on the MockSessionController reached through NaviContext, on the static MockFace
 * and NaviSimulatorFace calls, and on this object's own flags. Progress and error callbacks from
 * MockCallback all pass their text through showMessage, which keeps one line per slot and pushes
 * the joined lines to the debug view. showAssistantMenu has to run before any click or callback,
 * because most handlers call assistantMenu without a null check.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.amap.AppInterfaces;
import com.amap.api.services.network.dd;
import com.amap.api.services.network.ed;
import com.amap.api.services.network.hk;
import com.amap.api.services.network.id;
import com.amap.api.services.network.ik;
import com.amap.api.services.network.BooleanPreferences;
import com.amap.api.services.network.iz;
import com.amap.api.services.network.jk;
import com.amap.api.services.network.kx;
import com.amap.api.services.network.lk;
import com.amap.api.services.network.ol;
import com.amap.api.services.network.pl_2;
import com.amap.api.services.network.ql;
import com.amap.api.services.network.rl;
import com.amap.api.services.network.rz;
import com.amap.bundle.horus.view.HorusAssistantMenu;
import com.amap.bundle.horus.view.HorusDebugInfoView;
import com.autonavi.ae.gmap.AMapController;
import com.autonavi.jni.ae.gmap.GLMapEngine;
import com.autonavi.jni.eyrie.amap.tbt.mock.MockFace;
import com.autonavi.jni.eyrie.amap.tbt.simulator.NaviSimulatorFace;
import com.autonavi.jni.eyrie.amap.tbt.simulator.SimulatorLocGnss;
import com.autonavi.map.core.IMapManager;
import com.autonavi.map.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.map.util.GLMapViewScreenshot;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves both as the menu listener and as the mock callback. showAssistantMenu registers it in
 * both roles at the same time: it becomes the menu's listener and the session's uiCallback.
 */
public final class MockSimulatorController implements HorusAssistantMenu.o0o0o, MockCallback {
    /**
     * Shared formatter for the timestamps in playback, recording and simulator messages; it prints
     * month, day and time in the default locale.
     */
    public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Within this class, sInstance is read and created only by the close item (id 54).
     */
    public static MockSimulatorController sInstance;

    public final Context context;
    /**
     * Created lazily by showAssistantMenu and set back to null by the close item, so every menu
     * update relies on showAssistantMenu having run first.
     */
    public HorusAssistantMenu assistantMenu;
    /**
     * Holds the one dialog open at a time; file, settings and map dialogs each check isShowing
     * first so a second dialog is not stacked on top.
     */
    public AlertDialog dialog;
    /**
     * Stays null unless the debug-window preference was on when updateDebugWindow ran; showMessage
     * and hideDebugInfoDelayed skip it when it is null.
     */
    public HorusDebugInfoView debugInfoView;

    /**
     * Render scale, starting at 1.0; items 70 and 71 change it in steps of 0.05.
     */
    public float playbackRatio = 1.0f;
    /**
     * These five flags are mutually exclusive: each toggle case turns its own flag on or off and
     * clears the other four.
     */
    public boolean rapidAccelOn = false;
    public boolean rapidDecelOn = false;
    public boolean rapidTurnOn = false;
    public boolean cruiseModeOn = false;
    public boolean pitModeOn = false;

    /**
     * Maps a slot key to its latest line. Putting to an existing key replaces that line, so status
     * text in slot 0 and simulator progress in slot 1 are each overwritten in place rather than
     * piling up.
     */
    public final HashMap<Integer, String> messages = new HashMap<>();

    public MockSimulatorController(Activity activity) {
        this.context = activity;
    }

    /**
     * Stores the message under its slot, then rebuilds the whole text on every call by folding
     * each stored value through kx.a with a newline argument, starting from an empty string.
     */
    public final void showMessage(CharSequence message, Integer position) {
        messages.put(position, message.toString());

        // The getClass() result is thrown away; the call only throws if sessionController is null.
        NaviContext.getInstance().sessionController.getClass();
        String joined = "";
        for (String value : messages.values()) {
            joined = kx.a(joined, value, "\n");
        }

        HorusDebugInfoView view = debugInfoView;
        // Without a debug view the message is still stored, so it will appear in the joined text
        // once a view exists and another message arrives.
        if (view != null) {
            view.setText(joined);
        }
    }

    @Override
    public void onPlaybackError(String message) {
        showMessage(message, 0);
        rz.a(message);
    }

    /**
     * Copies the five mock-event flags onto menu items 59, 60, 61, 63 and 64. Each toggle case
     * calls this after changing the flags, so the menu shows the other flags being cleared as
     * well.
     */
    public final void updateMenuStates() {
        assistantMenu.oooo0oo0o0o(59, rapidAccelOn);
        assistantMenu.oooo0oo0o0o(60, rapidDecelOn);
        assistantMenu.oooo0oo0o0o(61, rapidTurnOn);
        assistantMenu.oooo0oo0o0o(63, pitModeOn);
        assistantMenu.oooo0oo0o0o(64, cruiseModeOn);
    }

    @Override
    public void onPlaybackContent(int idx, int total, int count, Date date) {
        showMessage(String.format(Locale.getDefault(),
                "正在回放:%s 速度:%.1f\ntoken:%d, mainType:%d, subType:%d",
                sDateFormat.format(date),
                NaviContext.getInstance().sessionController.playbackSpeed,
                idx, total, count), 0);
    }

    @Override
    public void onSimulatorError(String message) {
        showMessage(message, 0);
        rz.a(message);
    }

    @Override
    public void onPlayingChanged(boolean playbackRunning) {
        assistantMenu.oooo0oo0o0o(21, playbackRunning);
        if (!playbackRunning) {
            rz.a("mock回放结束！");
            showMessage("mock回放结束！", 0);
            hideDebugInfoDelayed();
        }
    }

    @Override
    public void onNaviText(String message, int level) {
        showMessage(message, level);
    }

    // Clamps the render scale to [0.1, 10] and applies it to the first valid render device.
    public final void adjustPlaybackRatio(float amount) {
        // The field is updated and clamped before the engine check, so the stored ratio moves even
        // when there is no engine. Example: 9.98 + 0.05 = 10.03, which is clamped to 10.0; 0.12 -
        // 0.05 = 0.07, which is raised to 0.1.
        playbackRatio += amount;
        if (playbackRatio > 10.0f) {
            playbackRatio = 10.0f;
        } else if (playbackRatio < 0.1f) {
            playbackRatio = 0.1f;
        }

        lk manager = lk.a();
        float ratio = playbackRatio;
        manager.getClass();
        // Without a GL engine nothing is applied; the clamped value is kept and the next click
        // applies it.
        GLMapEngine engine = AMapController.getInstance().getGLMapEngine();
        if (engine == null) {
            return;
        }

        int[] deviceIds = engine.GetValidDevices();
        // lk.b is replaced only when the engine reports at least one device; otherwise the
        // previously stored id is used.
        if (deviceIds != null && deviceIds.length > 0) {
            lk.b = deviceIds[0];
        }

        // The boolean returned by the scale change decides whether the device's render time is
        // reset, and it is passed along with the ratio in the hk posted through manager.a.
        boolean postNow = AMapController.getInstance().renderDeviceContextScaleChanged(lk.b, ratio);
        if (postNow) {
            AMapController.getInstance().resetRenderTime(lk.b);
        }
        manager.a.post(new hk(ratio, postNow));
    }

    @Override
    public void o0oo0oo0o0(View view, dd item) {
        switch (item.a) {
            // Toggles recording. When recording is on it is disabled. Recording cannot start while
            // playback runs. Otherwise the video preference is read and configureMockRecord is
            // applied before recording is enabled. This branch does not change isRecording or the
            // item-11 toggle itself; onRecordingChanged updates the toggle.
            case 11:
                if (NaviContext.getInstance().sessionController.isRecording) {
                    NaviContext.getInstance().sessionController.getClass();
                    MockFace.setMockRecordEnable(false);
                } else if (NaviContext.getInstance().sessionController.isPlaying) {
                    rz.a("正在Mock回放，请先停止回放再录制!");
                } else {
                    NaviContext navContext = NaviContext.getInstance();
                    boolean record = BooleanPreferences.get("SharedPreferences", "com_amap_bundle_horus_mock_record_video", false);
                    navContext.sessionController.getClass();
                    MockSessionController.configureMockRecord(record);
                    NaviContext.getInstance().sessionController.getClass();
                    MockFace.setMockRecordEnable(true);
                }
                return;
            case 12:
                // Adds a record entry with fixed arguments; rz.a is then called whether or not
                // recording is active.
                NaviContext.getInstance().sessionController.getClass();
                MockFace.addMockRecord(66, 0, "");
                rz.a("打点成功");
                return;
            case 21:
                // Item 21 acts as a toggle: it stops playback when playback is running, and
                // otherwise opens the file picker. It refuses to start while recording or
                // simulating, and when a dialog is already showing it does nothing.
                if (NaviContext.getInstance().sessionController.isPlaying) {
                    NaviContext.getInstance().sessionController.getClass();
                    MockFace.stopMockPlayback();
                } else if (NaviContext.getInstance().sessionController.isRecording) {
                    rz.a("正在Mock录制，请先停止录制再回放!");
                } else if (NaviContext.getInstance().sessionController.isSimulating) {
                    rz.a("mock回放和模拟导航不能同时进行!");
                } else if (dialog == null || !dialog.isShowing()) {
                    Context dialogContext = context;
                    File mockDir = new File(MockFace.getMockFolderPath());
                    // The mock folder is created if it is missing, so a first run shows an empty
                    // file list rather than failing.
                    if (!mockDir.exists()) {
                        mockDir.mkdirs();
                    }

                    ArrayList<String> fileList = new ArrayList<>();
                    if (mockDir.exists()) {
                        File[] files = mockDir.listFiles(new ed(".mock"));
                        if (files != null && files.length > 0) {
                            // Adds the paths in the reverse of the order listFiles returned them;
                            // listFiles can return null, which is treated the same as an empty
                            // folder.
                            for (int i = files.length - 1; i >= 0; i--) {
                                fileList.add(files[i].getAbsolutePath());
                            }
                        }
                    }

                    // MockFileSelectListener handles the chosen file. pl_2 is registered as the
                    // dismiss listener of the new dialog, the one stored in the dialog field.
                    dialog = MockDialogs.showFileSelector(dialogContext, "选择mock文件", fileList, new MockFileSelectListener());
                    dialog.setOnDismissListener(new pl_2(this));
                }
                return;
            case 22:
                NaviContext.getInstance().sessionController.getClass();
                MockFace.pauseMockPlayback();
                return;
            case 23:
                NaviContext.getInstance().sessionController.getClass();
                MockFace.resumeMockPlayback();
                return;
            case 24:
                if (!NaviContext.getInstance().sessionController.isPlaying) {
                    rz.a("mock回放还没开始，先试试点击加载");
                } else {
                    // Below 1.0 the speed rises by 0.1, otherwise by 1.0, and it is capped at 10.
                    // Example: 0.5 becomes 0.6, 1.0 becomes 2.0, and 9.5 becomes 10.5, which is
                    // cut back to 10.
                    NaviContext.getInstance().sessionController.playbackSpeed = NaviContext.getInstance().sessionController.playbackSpeed < 1.0f ? NaviContext.getInstance().sessionController.playbackSpeed + 0.1f : NaviContext.getInstance().sessionController.playbackSpeed + 1.0f;
                    if (NaviContext.getInstance().sessionController.playbackSpeed > 10.0f) {
                        NaviContext.getInstance().sessionController.playbackSpeed = 10.0f;
                    }

                    // The native ratio is set only after clamping, so the value sent and the value
                    // reported by rz.a match.
                    MockFace.setMockPlaybackRatio(NaviContext.getInstance().sessionController.playbackSpeed);
                    rz.a(String.format(Locale.getDefault(), "回放速度:%.1f", NaviContext.getInstance().sessionController.playbackSpeed));
                }
                return;
            case 25:
                if (!NaviContext.getInstance().sessionController.isPlaying) {
                    rz.a("mock回放还没开始，先试试点击加载");
                } else {
                    // Above 1.0 the speed drops by 1.0, otherwise by 0.1, with a floor of 0.1.
                    // Example: 2.0 becomes 1.0, 1.0 becomes 0.9, 1.5 becomes 0.5, and 0.15 becomes
                    // 0.05, which snaps to 0.1.
                    NaviContext.getInstance().sessionController.playbackSpeed = NaviContext.getInstance().sessionController.playbackSpeed > 1.0f ? NaviContext.getInstance().sessionController.playbackSpeed - 1.0f : NaviContext.getInstance().sessionController.playbackSpeed - 0.1f;
                    if (NaviContext.getInstance().sessionController.playbackSpeed <= 0.1f) {
                        NaviContext.getInstance().sessionController.playbackSpeed = 0.1f;
                    }

                    MockFace.setMockPlaybackRatio(NaviContext.getInstance().sessionController.playbackSpeed);
                    rz.a(String.format(Locale.getDefault(), "回放速度:%.1f", NaviContext.getInstance().sessionController.playbackSpeed));
                }
                return;
            case 31: {
                // Item 31 toggles route simulation. It refuses while playback runs, stops the
                // simulator if it is already simulating, and otherwise starts it.
                if (NaviContext.getInstance().sessionController.isPlaying) {
                    rz.a("mock回放和模拟导航不能同时进行");
                    return;
                }
                if (NaviContext.getInstance().sessionController.isSimulating) {
                    stopSimulator();
                    return;
                }

                showMessage("正在进行模拟导航...", 0);
                NaviContext navContext = NaviContext.getInstance();
                NaviContext.getInstance().sessionController.getClass();
                float speed = NaviSimulatorFace.getSpeed();
                MockSessionController session = navContext.sessionController;
                session.getClass();
                // A non-positive current speed is replaced by a default chosen from the path type:
                // type 2 gives 15, type 3 gives 5, and any other type gives 90. Any positive speed
                // left from an earlier run is kept.
                if (speed <= 0.0f) {
                    switch (NaviSimulatorFace.getPathType()) {
                        case 2:
                            speed = 15.0f;
                            break;
                        case 3:
                            speed = 5.0f;
                            break;
                        default:
                            speed = 90.0f;
                            break;
                    }
                }

                // The start result becomes the session flag, and system location is turned off
                // only when the start succeeded.
                session.isSimulating = NaviSimulatorFace.start(speed);
                if (session.isSimulating) {
                    AppInterfaces.getLocationService().enableUseSystemLocation(false);
                }

                session.isLocFileMode = false;
                // A failed start is reported as the end of simulation, with the delayed hide.
                if (!NaviContext.getInstance().sessionController.isSimulating) {
                    showMessage("模拟导航结束！", 0);
                    hideDebugInfoDelayed();
                }

                // Clears the loc-file toggle, because this start is not from a loc file, and sets
                // item 31 from the actual start result.
                assistantMenu.oooo0oo0o0o(36, false);
                assistantMenu.oooo0oo0o0o(31, NaviContext.getInstance().sessionController.isSimulating);
                return;
            }
            case 32:
                NaviContext.getInstance().sessionController.getClass();
                NaviSimulatorFace.pause();
                return;
            case 33:
                NaviContext.getInstance().sessionController.getClass();
                NaviSimulatorFace.resume();
                return;
            case 34:
                // Speed changes are refused in loc-file mode and while intelligent speed (the
                // session's isReady flag) is on.
                if (NaviContext.getInstance().sessionController.isLocFileMode) {
                    rz.a("loc文件加载不支持加速!");
                } else if (NaviContext.getInstance().sessionController.isReady) {
                    rz.a("智能速度模拟中，不支持加速！");
                } else {
                    NaviContext.getInstance().sessionController.getClass();
                    float speed = NaviSimulatorFace.getSpeed();
                    // The step depends on the current speed: 2 up to 10, 5 up to 30, and 10 above
                    // that. Example: 8 goes up by 2, 20 by 5 and 60 by 10.
                    float delta = 10.0f;
                    if (speed <= 10.0f) {
                        delta = 2.0f;
                    } else if (speed <= 30.0f) {
                        delta = 5.0f;
                    }

                    NaviSimulatorFace.speedUp(delta);
                    Locale locale = Locale.getDefault();
                    Object[] values = new Object[1];
                    NaviContext.getInstance().sessionController.getClass();
                    // The speed is read back after speedUp, so the reported value is whatever the
                    // simulator applied, not the local sum.
                    values[0] = NaviSimulatorFace.getSpeed();
                    rz.a(String.format(locale, "速度:%.1f", values));
                }
                return;
            case 35:
                if (NaviContext.getInstance().sessionController.isLocFileMode) {
                    rz.a("loc文件加载不支持减速!");
                } else if (NaviContext.getInstance().sessionController.isReady) {
                    rz.a("智能速度模拟中，不支持减速！");
                } else {
                    NaviContext.getInstance().sessionController.getClass();
                    float speed = NaviSimulatorFace.getSpeed();
                    // The same bands are applied to the speed before the decrease. Example: 12 is
                    // over 10, so 5 is subtracted, giving 7; at 10 only 2 is subtracted.
                    float delta = 10.0f;
                    if (speed <= 10.0f) {
                        delta = 2.0f;
                    } else if (speed <= 30.0f) {
                        delta = 5.0f;
                    }

                    NaviSimulatorFace.speedDown(delta);
                    Locale locale = Locale.getDefault();
                    Object[] values = new Object[1];
                    NaviContext.getInstance().sessionController.getClass();
                    // The speed is read back after speedDown so the report shows the simulator's
                    // resulting value.
                    values[0] = NaviSimulatorFace.getSpeed();
                    rz.a(String.format(locale, "速度:%.1f", values));
                }
                return;
            case 36: {
                // Item 36 toggles simulation driven by a loc file, with the same playback and
                // running guards as item 31.
                if (NaviContext.getInstance().sessionController.isPlaying) {
                    rz.a("mock回放和模拟导航不能同时进行");
                    return;
                }
                if (NaviContext.getInstance().sessionController.isSimulating) {
                    stopSimulator();
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    return;
                }

                Context dialogContext = context;
                // Unlike the mock folder, the loc folder is not created here; a missing folder
                // just gives an empty list.
                File locDir = new File(NaviSimulatorFace.getLocFolderPath());
                ArrayList<String> fileList = new ArrayList<>();
                if (locDir.exists()) {
                    File[] files = locDir.listFiles(new ed(".loc"));
                    if (files != null && files.length > 0) {
                        for (int i = files.length - 1; i >= 0; i--) {
                            fileList.add(files[i].getAbsolutePath());
                        }
                    }
                }

                // LocFileSelectListener receives this controller, and ol is registered as the
                // dismiss listener of the new dialog.
                dialog = MockDialogs.showFileSelector(dialogContext, "选择loc文件", fileList, new LocFileSelectListener(this));
                dialog.setOnDismissListener(new ol(this));
                return;
            }
            case 37:
                if (NaviContext.getInstance().sessionController.isLocFileMode) {
                    rz.a("loc文件加载不支持网络定位!");
                } else {
                    NaviContext navContext = NaviContext.getInstance();
                    NaviContext.getInstance().sessionController.getClass();
                    // The wanted value is the opposite of the current one, but it is applied only
                    // while simulating. The toggle is then set from what isNetworkLocOn reports,
                    // so outside a simulation it snaps back to the unchanged state.
                    boolean networkLocOn = !NaviSimulatorFace.isNetworkLocOn();
                    if (navContext.sessionController.isSimulating) {
                        NaviSimulatorFace.setNetworkLocOn(networkLocOn);
                    }

                    NaviContext.getInstance().sessionController.getClass();
                    assistantMenu.oooo0oo0o0o(37, NaviSimulatorFace.isNetworkLocOn());
                }
                return;
            case 38:
                // Toggles intelligent speed, which is stored in the session's isReady flag. It is
                // refused in loc-file mode and needs a running simulation. The menu is then set
                // from the flag actually stored.
                if (NaviContext.getInstance().sessionController.isLocFileMode) {
                    rz.a("loc文件加载不支持智能速度！");
                } else if (NaviContext.getInstance().sessionController.isSimulating) {
                    NaviContext navContext = NaviContext.getInstance();
                    boolean ready = !NaviContext.getInstance().sessionController.isReady;
                    MockSessionController session = navContext.sessionController;
                    if (session.isSimulating) {
                        session.isReady = ready;
                        NaviSimulatorFace.setIntelligentSpeed(ready);
                    }

                    assistantMenu.oooo0oo0o0o(38, NaviContext.getInstance().sessionController.isReady);
                } else {
                    rz.a("模导还没开始，先试试点击加载");
                }
                return;
            case 41:
                // The session's isSimulatorRunning flag tracks lane-level mode here. Lane command
                // 1 leaves lane-level mode and command 0 enters it, and the flag and item 41
                // follow that change.
                if (NaviContext.getInstance().sessionController.isSimulatorRunning) {
                    NaviContext.getInstance().sessionController.getClass();
                    NaviSimulatorFace.setLaneNaviCommand(1);
                    NaviContext.getInstance().sessionController.isSimulatorRunning = false;
                    rz.a("退出车道级导航");
                } else {
                    NaviContext.getInstance().sessionController.getClass();
                    NaviSimulatorFace.setLaneNaviCommand(0);
                    NaviContext.getInstance().sessionController.isSimulatorRunning = true;
                    rz.a("进入车道级导航");
                }

                assistantMenu.oooo0oo0o0o(41, NaviContext.getInstance().sessionController.isSimulatorRunning);
                return;
            case 42:
                // Items 42 to 45 send lane commands 2 to 5 only while lane-level mode is on;
                // otherwise rz.a is called with a reminder to enter the mode first.
                if (NaviContext.getInstance().sessionController.isSimulatorRunning) {
                    NaviContext.getInstance().sessionController.getClass();
                    NaviSimulatorFace.setLaneNaviCommand(2);
                    rz.a("左移一个车道");
                } else {
                    rz.a("没有进入车道级导航，请点击进入按钮后再试试");
                }
                return;
            case 43:
                if (NaviContext.getInstance().sessionController.isSimulatorRunning) {
                    NaviContext.getInstance().sessionController.getClass();
                    NaviSimulatorFace.setLaneNaviCommand(3);
                    rz.a("右移一个车道");
                } else {
                    rz.a("没有进入车道级导航，请点击进入按钮后再试试");
                }
                return;
            case 44:
                if (NaviContext.getInstance().sessionController.isSimulatorRunning) {
                    NaviContext.getInstance().sessionController.getClass();
                    NaviSimulatorFace.setLaneNaviCommand(4);
                    rz.a("rtk信号异常测试");
                } else {
                    rz.a("没有进入车道级导航，请点击进入按钮后再试试");
                }
                return;
            case 45:
                if (NaviContext.getInstance().sessionController.isSimulatorRunning) {
                    NaviContext.getInstance().sessionController.getClass();
                    NaviSimulatorFace.setLaneNaviCommand(5);
                    rz.a("rtk角标异常测试");
                } else {
                    rz.a("没有进入车道级导航，请点击进入按钮后再试试");
                }
                return;
            case 46:
                if (NaviContext.getInstance().sessionController.isSimulatorRunning) {
                    // The session's isLogEnabled flag records which of lane commands 6 (on) and 7
                    // (off) was sent last. Outside lane mode nothing is sent, but item 46 is still
                    // refreshed from the flag.
                    if (NaviContext.getInstance().sessionController.isLogEnabled) {
                        NaviContext.getInstance().sessionController.getClass();
                        NaviSimulatorFace.setLaneNaviCommand(7);
                        NaviContext.getInstance().sessionController.isLogEnabled = false;
                        rz.a("纵向匹配关闭");
                    } else {
                        NaviContext.getInstance().sessionController.getClass();
                        NaviSimulatorFace.setLaneNaviCommand(6);
                        NaviContext.getInstance().sessionController.isLogEnabled = true;
                        rz.a("纵向匹配开启");
                    }
                } else {
                    rz.a("没有进入车道级导航，请点击进入按钮后再试试");
                }

                assistantMenu.oooo0oo0o0o(46, NaviContext.getInstance().sessionController.isLogEnabled);
                return;
            case 47:
                if (NaviContext.getInstance().sessionController.isSimulatorRunning) {
                    // The session's autoRestart flag records which of lane commands 8 (on) and 9
                    // (off) was sent last, with the same lane-mode guard and refresh as item 46.
                    if (NaviContext.getInstance().sessionController.autoRestart) {
                        NaviContext.getInstance().sessionController.getClass();
                        NaviSimulatorFace.setLaneNaviCommand(9);
                        NaviContext.getInstance().sessionController.autoRestart = false;
                        rz.a("横向匹配关闭");
                    } else {
                        NaviContext.getInstance().sessionController.getClass();
                        NaviSimulatorFace.setLaneNaviCommand(8);
                        NaviContext.getInstance().sessionController.autoRestart = true;
                        rz.a("横向匹配开启");
                    }
                } else {
                    rz.a("没有进入车道级导航，请点击进入按钮后再试试");
                }

                assistantMenu.oooo0oo0o0o(47, NaviContext.getInstance().sessionController.autoRestart);
                return;
            case 50:
                // Opens the settings dialog only when no dialog is showing. DialogDismissListener
                // is passed into the dialog, and ql is set as its dismiss listener.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = MockDialogs.showSettingsDialog(context, new DialogDismissListener(this));
                    dialog.setOnDismissListener(new ql(this));
                }
                return;
            case 52: {
                lk manager = lk.a();
                manager.getClass();
                IMapManager mapManager = DoNotUseTool.getMapManager();
                GLMapViewScreenshot screenshot = GLMapViewScreenshot.a();
                ik callback = new ik(manager);
                // The capture request is made while holding the screenshot object's monitor; ik,
                // built from the lk manager, is the callback handed over with the map manager.
                synchronized (screenshot) {
                    screenshot.a(mapManager, callback);
                }
                return;
            }
            case 53: {
                lk manager = lk.a();
                manager.getClass();
                GLMapEngine engine = AMapController.getInstance().getGLMapEngine();
                if (engine == null) {
                    return;
                }

                // A value of 0 in lk.c means not yet resolved. On first use the first valid device
                // id and that device's first engine id are cached in lk.b and lk.c. If resolving
                // fails, lk.c stays 0, nothing is read, and the next click tries again.
                if (lk.c == 0) {
                    int[] deviceIds = engine.GetValidDevices();
                    if (deviceIds != null && deviceIds.length > 0) {
                        lk.b = deviceIds[0];
                    }

                    int[] engineIds = engine.getEngineIDs(lk.b);
                    if (engineIds != null && engineIds.length > 0) {
                        lk.c = engineIds[0];
                    }
                }

                int engineId = lk.c;
                if (engineId != 0) {
                    // The business data for parameter 1006 of that engine is fetched. It is used
                    // only if value1 is positive and its buffer is not null; the buffer is then
                    // wrapped in a jk with the manager and passed to iz.a with a 0 argument.
                    GLMapEngine.MapParameter parameter = engine.getBusinessDataParamater(engineId, 1006, 0, 0, 0, 0);
                    if (parameter != null && parameter.value1 > 0) {
                        ByteBuffer value = parameter.value;
                        if (value != null) {
                            iz.a(new jk(manager, value), 0L);
                        }
                    }
                }
                return;
            }
            case 54:
                // Closing acts on sInstance, which is created from AdapterEnv.getActivity() if it
                // is missing. Exceptions are caught and printed so that a failed teardown does not
                // escape the click handler.
                id.a();
                try {
                    if (sInstance == null) {
                        sInstance = new MockSimulatorController(AdapterEnv.getActivity());
                    }
                    if (sInstance.assistantMenu != null) {
                        // uiCallback is cleared before the menu is torn down, so session callbacks
                        // stop reaching a controller whose menu is gone.
                        NaviContext.getInstance().sessionController.uiCallback = null;
                        sInstance.assistantMenu.oooo0o0oo00oo();
                        sInstance.assistantMenu = null;
                    }
                    if (sInstance.debugInfoView != null) {
                        sInstance.debugInfoView.o00oo();
                        sInstance.debugInfoView = null;
                    }
                    // The dialog field is set back to null only when the dialog was showing; a
                    // dialog that is already dismissed stays referenced.
                    if (sInstance.dialog != null && sInstance.dialog.isShowing()) {
                        sInstance.dialog.dismiss();
                        sInstance.dialog = null;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            case 55:
                // Opens the map mock dialog unless a dialog is already showing, and registers rl
                // as its dismiss listener.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = MockDialogs.showMapMockDialog(context);
                dialog.setOnDismissListener(new rl(this));
                return;
            case 59:
                // Mock state codes used by these toggles: item 59 sets 5, item 60 sets 6, item 61
                // sets 1, item 63 sets 101 and item 64 sets 100, and turning any of them off sets
                // 0. Example: with item 59 on, pressing item 60 turns 59 off and 60 on, and sends
                // 6.
                rapidAccelOn = !rapidAccelOn;
                rapidDecelOn = false;
                rapidTurnOn = false;
                pitModeOn = false;
                cruiseModeOn = false;
                updateMenuStates();
                if (rapidAccelOn) {
                    NaviContext.getInstance().setMockState(5);
                } else {
                    NaviContext.getInstance().setMockState(0);
                }
                return;
            case 60:
                rapidDecelOn = !rapidDecelOn;
                rapidAccelOn = false;
                rapidTurnOn = false;
                pitModeOn = false;
                cruiseModeOn = false;
                updateMenuStates();
                if (rapidDecelOn) {
                    NaviContext.getInstance().setMockState(6);
                } else {
                    NaviContext.getInstance().setMockState(0);
                }
                return;
            case 61:
                rapidTurnOn = !rapidTurnOn;
                rapidAccelOn = false;
                rapidDecelOn = false;
                pitModeOn = false;
                cruiseModeOn = false;
                updateMenuStates();
                if (rapidTurnOn) {
                    NaviContext.getInstance().setMockState(1);
                } else {
                    NaviContext.getInstance().setMockState(0);
                }
                return;
            case 63:
                pitModeOn = !pitModeOn;
                rapidTurnOn = false;
                rapidAccelOn = false;
                rapidDecelOn = false;
                cruiseModeOn = false;
                updateMenuStates();
                if (pitModeOn) {
                    NaviContext.getInstance().setMockState(101);
                } else {
                    NaviContext.getInstance().setMockState(0);
                }
                return;
            case 64:
                cruiseModeOn = !cruiseModeOn;
                rapidTurnOn = false;
                rapidAccelOn = false;
                rapidDecelOn = false;
                pitModeOn = false;
                updateMenuStates();
                if (cruiseModeOn) {
                    NaviContext.getInstance().setMockState(100);
                } else {
                    NaviContext.getInstance().setMockState(0);
                }
                return;
            case 70:
                // Items 70 and 71 move the render scale up and down by 0.05 within the clamp of
                // adjustPlaybackRatio.
                adjustPlaybackRatio(0.05f);
                return;
            case 71:
                adjustPlaybackRatio(-0.05f);
                return;
            default:
        }
    }

    @Override
    public void onSimulatorRunning(SimulatorLocGnss simLoc) {
        // If a run is reported while the session does not yet mark itself as simulating, the
        // session and menu are set up the same way as a successful start from item 31.
        if (!NaviContext.getInstance().sessionController.isSimulating) {
            showMessage("正在进行模拟导航...", 0);
            MockSessionController session = NaviContext.getInstance().sessionController;
            session.isSimulating = true;
            AppInterfaces.getLocationService().enableUseSystemLocation(false);
            session.isLocFileMode = false;

            assistantMenu.oooo0oo0o0o(36, false);
            assistantMenu.oooo0oo0o0o(31, NaviContext.getInstance().sessionController.isSimulating);
        }

        NaviContext.getInstance().sessionController.getClass();
        Locale locale = Locale.getDefault();
        Object[] values = new Object[8];
        values[0] = sDateFormat.format(new Date(simLoc.date));
        // Source type 0 is labelled GPS, type 1 network point, and any other value unknown.
        switch (simLoc.sourceType) {
            case 0:
                values[1] = "GPS";
                break;
            case 1:
                values[1] = "网络点";
                break;
            default:
                values[1] = "未知";
                break;
        }

        // Progress in percent, worked out in float. Example: index 49 of count 200 gives 24.5%.
        // With count 0 the division gives Infinity or NaN instead of throwing.
        values[2] = (simLoc.index * 100.0f) / simLoc.count;
        values[3] = "\n";
        values[4] = simLoc.speed;
        values[5] = simLoc.course;
        values[6] = simLoc.longitude;
        values[7] = simLoc.latitude;
        // Slot 1 keeps this progress line apart from the slot-0 status line, so both are visible
        // together.
        showMessage(String.format(locale, "模导:%s %s %.1f%%%s%.1f,%.1f,(%f,%f)", values), 1);

        // Reaching index count - 1 counts as the last point. stopSimulator only acts while the
        // session is marked as simulating.
        if (simLoc.index >= simLoc.count - 1) {
            hideDebugInfoDelayed();
        }

        if (simLoc.index >= simLoc.count - 1) {
            stopSimulator();
        }
    }

    public final void showAssistantMenu() {
        // On API 23 and later the menu is shown only if the overlay permission is granted; below
        // 23 no check is needed. Without the permission the call does nothing at all.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
            if (assistantMenu == null) {
                // The tree is built only once. Items created with a boolean first argument get
                // their start state from the session or from the flags on this object, so a
                // rebuilt menu shows the current state.
                dd root = new dd(0, "Mock", R.drawable.horus_menu_normal, false, "Mock", R.drawable.horus_menu_normal, -1);

                dd recordGroup = new dd(10, R.drawable.horus_menu_pressed, "录制");
                recordGroup.i.add(new dd(NaviContext.getInstance().sessionController.isRecording, "开始", 11, "停止"));
                recordGroup.i.add(new dd(12, "打点"));
                root.i.add(recordGroup);

                dd playbackGroup = new dd(20, R.drawable.horus_menu_pressed, "回放");
                playbackGroup.i.add(new dd(NaviContext.getInstance().sessionController.isPlaying, "加载", 21, "停止"));
                playbackGroup.i.add(new dd(22, "暂停"));
                playbackGroup.i.add(new dd(23, "恢复"));
                playbackGroup.i.add(new dd(24, "加速"));
                playbackGroup.i.add(new dd(25, "减速"));
                root.i.add(playbackGroup);

                dd simulatorGroup = new dd(30, R.drawable.horus_menu_pressed, "模导");
                simulatorGroup.i.add(new dd(NaviContext.getInstance().sessionController.isSimulating, "loc", 36, "停止"));
                simulatorGroup.i.add(new dd(NaviContext.getInstance().sessionController.isSimulating, "加载", 31, "停止"));
                simulatorGroup.i.add(new dd(32, "暂停"));
                simulatorGroup.i.add(new dd(33, "恢复"));
                simulatorGroup.i.add(new dd(NaviContext.getInstance().sessionController.isReady, "智能开", 38, "智能关"));
                simulatorGroup.i.add(new dd(34, "加速"));
                simulatorGroup.i.add(new dd(35, "减速"));
                simulatorGroup.i.add(new dd(NaviSimulatorFace.isNetworkLocOn(), "网络点开", 37, "网络点关"));
                root.i.add(simulatorGroup);

                dd rapidGroup = new dd(58, R.drawable.horus_menu_pressed, "急速");
                rapidGroup.i.add(new dd(rapidAccelOn, "急加速", 59, "取消"));
                rapidGroup.i.add(new dd(rapidDecelOn, "急减速", 60, "取消"));
                rapidGroup.i.add(new dd(rapidTurnOn, "急转弯", 61, "取消"));
                root.i.add(rapidGroup);

                dd laneGroup = new dd(40, R.drawable.horus_menu_pressed, "车道级");
                laneGroup.i.add(new dd(NaviContext.getInstance().sessionController.isSimulatorRunning, "进入", 41, "退出"));
                laneGroup.i.add(new dd(42, "左移"));
                laneGroup.i.add(new dd(43, "右移"));
                laneGroup.i.add(new dd(44, "信号异常"));
                laneGroup.i.add(new dd(45, "角标异常"));
                laneGroup.i.add(new dd(NaviContext.getInstance().sessionController.isLogEnabled, "纵向开", 46, "纵向关"));
                laneGroup.i.add(new dd(NaviContext.getInstance().sessionController.autoRestart, "横向开", 47, "横向关"));
                root.i.add(laneGroup);

                root.i.add(new dd(50, "设置"));

                dd renderGroup = new dd(51, R.drawable.horus_menu_pressed, "渲染");
                renderGroup.i.add(new dd(53, "状态快照"));
                renderGroup.i.add(new dd(52, "截图"));
                renderGroup.i.add(new dd(55, "设置"));
                renderGroup.i.add(new dd(70, "放大"));
                renderGroup.i.add(new dd(71, "缩小"));
                root.i.add(renderGroup);

                // The close entry carries id 54, which o0oo0oo0o0 handles by tearing the menu
                // down.
                root.i.add(new dd(54, R.drawable.horus_menu_pressed, "关闭"));

                assistantMenu = new HorusAssistantMenu(context, root);
                assistantMenu.setMenuListener(this);
                // Registering as uiCallback after the menu exists means callbacks that touch
                // assistantMenu find it set.
                NaviContext.getInstance().sessionController.uiCallback = this;
            }

            // Runs whenever the permission check passes, even when the menu already exists, so
            // turning the preference on takes effect the next time the menu is shown.
            updateDebugWindow();
        }
    }

    public final void stopSimulator() {
        // Does nothing unless the session is marked as simulating.
        if (NaviContext.getInstance().sessionController.isSimulating) {
            MockSessionController session = NaviContext.getInstance().sessionController;
            session.getClass();
            boolean wasSimulating = session.isSimulating;
            // The session flags are cleared only if the native stop reports success. System signal
            // and location are turned back on either way.
            if (NaviSimulatorFace.stop()) {
                session.isSimulating = false;
                session.isLocFileMode = false;
            }

            AppInterfaces.getLocationService().enableUseSystemSignal(true);
            AppInterfaces.getLocationService().enableUseSystemLocation(true);
            if (wasSimulating) {
                // Network location and intelligent speed are reset so that the next run starts
                // with both off, which matches the cleared menu toggles.
                NaviSimulatorFace.setNetworkLocOn(false);
            }

            if (wasSimulating) {
                NaviContext.getInstance().sessionController.isReady = false;
                NaviSimulatorFace.setIntelligentSpeed(false);
            }

            // Items 31, 36, 37 and 38 are switched off whatever the result of the native stop.
            assistantMenu.oooo0oo0o0o(31, false);
            assistantMenu.oooo0oo0o0o(36, false);
            assistantMenu.oooo0oo0o0o(37, false);
            assistantMenu.oooo0oo0o0o(38, false);
            showMessage("模拟导航结束！", 0);
            hideDebugInfoDelayed();
        }
    }

    @Override
    public void onRecordingChanged(boolean recordRunning) {
        // Keeps the item-11 toggle in step with the real recording state. When recording ends,
        // slot 0 shows the end message and the debug view gets the delayed call.
        assistantMenu.oooo0oo0o0o(11, recordRunning);
        if (!recordRunning) {
            showMessage("mock录制结束！", 0);
            hideDebugInfoDelayed();
        }
    }

    @Override
    public void onRecordingFrame(int idx, int total, int count, Date date) {
        // Uses the same token, mainType and subType layout as onPlaybackContent, without the
        // speed, and replaces slot 0 on each frame.
        showMessage(String.format(Locale.getDefault(), "正在录制:%s\ntoken:%d, mainType:%d, subType:%d", sDateFormat.format(date), idx, total, count), 0);
    }

    public final void updateDebugWindow() {
        // Creates the debug view once, when overlays are allowed and the debug-window preference
        // is on. Turning the preference off later does not remove a view that already exists.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
            boolean debugWindow = BooleanPreferences.get("SharedPreferences", "com_amap_bundle_horus_debug_window", false);
            if (debugWindow && debugInfoView == null) {
                debugInfoView = new HorusDebugInfoView(context);
            }
        }
    }

    /**
     * Passes 2000 to the debug view's o0oo00oo; when no view exists nothing happens.
     */
    public final void hideDebugInfoDelayed() {
        HorusDebugInfoView view = debugInfoView;
        if (view != null) {
            view.o0oo00oo(2000);
        }
    }
}
