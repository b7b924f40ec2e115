// Stand-in for the TBT engine's mock record/playback face (native library): keeps the configs
// and observers it is given, and the playback tokens reported complete.
package com.autonavi.jni.eyrie.amap.tbt.mock;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MockFace {
    public static volatile MockPlaybackConfig playbackConfig;
    public static volatile MockRecordConfig recordConfig;
    public static volatile MockCaseConfig caseConfig;
    public static volatile IMockScreenRecorder screenRecorder;
    public static volatile IMockRecordObserver recordObserver;
    public static volatile IMockPlaybackObserver playbackObserver;
    public static volatile float playbackRatio = 1f;
    public static volatile boolean playbackPaused;
    public static final Set<Integer> completedTokens = ConcurrentHashMap.newKeySet();

    public static String getMockFolderPath() {
        return new File(System.getProperty("java.io.tmpdir"), "navi_mock").getAbsolutePath();
    }

    public static void setMockPlaybackConfig(MockPlaybackConfig config) {
        playbackConfig = config;
    }

    public static void setMockRecordConfig(MockRecordConfig config) {
        recordConfig = config;
    }

    public static void setMockCaseConfig(MockCaseConfig config) {
        caseConfig = config;
    }

    public static void setMockScreenRecorder(IMockScreenRecorder recorder) {
        screenRecorder = recorder;
    }

    public static void setMockRecordObserver(IMockRecordObserver observer) {
        recordObserver = observer;
    }

    public static void setMockPlaybackObserver(IMockPlaybackObserver observer) {
        playbackObserver = observer;
    }

    public static void setMockPlaybackComplete(int token, boolean complete) {
        if (complete) {
            completedTokens.add(token);
        }
    }

    public static void setMockPlaybackRatio(float ratio) {
        playbackRatio = ratio;
    }

    public static void pauseMockPlayback() {
        playbackPaused = true;
    }

    public static void resumeMockPlayback() {
        playbackPaused = false;
    }
}
