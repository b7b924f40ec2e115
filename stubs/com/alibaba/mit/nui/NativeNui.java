package com.alibaba.mit.nui;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Ali NUI speech SDK's native engine (outside code, a native library). It does
 * not synthesise speech: tts_initialize accepts a ticket that names ak_id, ak_secret, sts_token and
 * app_key; startTts reports each text as played, one after the other on the engine's thread, as
 * TTS_EVENT_START, one chunk of 16-bit silence at 24 kHz lasting 10 ms per character, and, that
 * time later, TTS_EVENT_END under the task id it was given; cancelTts stops the text being played
 * and drops the ones not yet played, reporting TTS_EVENT_CANCEL for each.
 */
public class NativeNui {
    private final ExecutorService engine = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "NativeNui");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, String> params = new HashMap<>();
    private INativeTtsCallback callback;
    private volatile int generation;

    public NativeNui(Constants.ModeType mode) {
    }

    public int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        try {
            JSONObject json = new JSONObject(ticket);
            for (String key : new String[]{"ak_id", "ak_secret", "sts_token", "app_key"}) {
                if (json.optString(key).isEmpty()) {
                    params.put("error_msg", "ticket without " + key);
                    return 140001;
                }
            }
        } catch (Exception e) {
            params.put("error_msg", "ticket is not json");
            return 140001;
        }
        this.callback = callback;
        return 0;
    }

    public int setparamTts(String name, String value) {
        params.put(name, value);
        return 0;
    }

    public String getparamTts(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int startTts(String priority, final String taskId, final String text) {
        if (callback == null) {
            params.put("error_msg", "not initialized");
            return 140002;
        }
        final int started = generation;
        engine.execute(() -> {
            if (started != generation) {
                callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, taskId, 0);
                return;
            }
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
            callback.onTtsDataCallback("", 0, new byte[text.length() * 480]);
            for (int i = 0; i < text.length(); i++) {
                if (started != generation) {
                    callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, taskId, 0);
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
        });
        return 0;
    }

    public int cancelTts(String taskId) {
        generation++;
        return 0;
    }
}
