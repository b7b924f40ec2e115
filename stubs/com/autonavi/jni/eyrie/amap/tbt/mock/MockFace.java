// Stand-in for the TBT engine's mock record/playback face (native library): keeps the configs
// and observers it is given, and the playback tokens reported complete. While recording is on it
// records each item it is told (addMockRecord) and, when recording goes off, writes them as one
// line each to a .mock file in the record config's folder; playback reads such a file and hands
// its items in order to the playback observer, on the engine's own thread.
package com.autonavi.jni.eyrie.amap.tbt.mock;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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
        return new File(System.getProperty("java.io.tmpdir"), "navi_mock-" + ProcessHandle.current().pid()).getAbsolutePath();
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

    private static final List<JSONObject> recorded = new ArrayList<>();
    private static volatile boolean recording;
    private static volatile boolean playbackStopped;

    public static synchronized void setMockRecordEnable(boolean enable) {
        if (enable == recording) {
            return;
        }
        recording = enable;
        IMockRecordObserver observer = recordObserver;
        if (enable) {
            recorded.clear();
            if (observer != null) {
                observer.onBeginRecording();
            }
            return;
        }
        MockRecordResult result = new MockRecordResult();
        MockRecordConfig config = recordConfig;
        File dir = new File(config != null && config.logFileDir != null ? config.logFileDir : getMockFolderPath());
        File file = new File(dir, "mock_" + System.currentTimeMillis() + ".mock");
        StringBuilder lines = new StringBuilder();
        for (JSONObject item : recorded) {
            lines.append(item).append('\n');
        }
        try {
            dir.mkdirs();
            Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
            result.logFile = file.getAbsolutePath();
        } catch (Exception e) {
            result.logFile = "";
        }
        if (observer != null) {
            observer.onEndRecorded(result);
        }
    }

    public static synchronized void addMockRecord(int mainType, int subType, String content) {
        if (!recording) {
            return;
        }
        try {
            recorded.add(new JSONObject().put("token", recorded.size() + 1).put("mainType", mainType)
                    .put("subType", subType).put("timestamp", System.currentTimeMillis())
                    .put("content", content == null ? "" : content));
        } catch (Exception ignored) {
        }
        IMockRecordObserver observer = recordObserver;
        if (observer != null) {
            observer.onRecording(mainType, content == null ? 0 : content.length());
        }
    }

    /** Plays a .mock file back; error 2 when it is not there, 5 when it can't be read. */
    public static void startMockPlayback(String path) {
        final IMockPlaybackObserver observer = playbackObserver;
        if (observer == null) {
            return;
        }
        final List<String> lines;
        try {
            lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            observer.onPlaybackError(new File(path).exists() ? 5 : 2);
            return;
        }
        playbackStopped = false;
        playbackPaused = false;
        new Thread(() -> {
            observer.onBeginPlaybacking();
            for (String line : lines) {
                while (playbackPaused && !playbackStopped) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (playbackStopped) {
                    break;
                }
                try {
                    JSONObject item = new JSONObject(line);
                    MockPlaybackContent content = new MockPlaybackContent();
                    content.token = item.getInt("token");
                    content.mainType = item.getInt("mainType");
                    content.subType = item.getInt("subType");
                    content.timestamp = item.getLong("timestamp");
                    content.content = item.getString("content");
                    observer.onPlaybacking(content);
                } catch (Exception e) {
                    observer.onPlaybackError(5);
                    break;
                }
            }
            observer.onEndPlaybacked(new MockPlaybackResult());
        }, "MockPlayback").start();
    }

    public static void stopMockPlayback() {
        playbackStopped = true;
    }
}
