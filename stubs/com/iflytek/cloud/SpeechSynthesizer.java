package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK's synthesizer (outside code, a native engine). It does not
 * synthesise speech: it reports init success and each text as played, 10 ms per character, through
 * the listener on the main thread. A new text or stopSpeaking ends the one being played, which then
 * reports nothing more, as the SDK does.
 */
public class SpeechSynthesizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Runnable speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (speaking != this) {
                        return;
                    }
                    speaking = null;
                }
                listener.onCompleted(null);
            }
        };
        speaking = end;
        main.post(listener::onSpeakBegin);
        main.postDelayed(end, 10L * text.length());
        return 0;
    }

    public synchronized void stopSpeaking() {
        if (speaking != null) {
            main.removeCallbacks(speaking);
            speaking = null;
        }
    }

    public synchronized boolean isSpeaking() {
        return speaking != null;
    }
}
