package com.amap.api.services.network;

import android.app.Application;
import android.media.AudioManager;

/**
 * Launch task INIT_MEDIA: reads the music stream volume the voice prompts start from. It runs on
 * every request, so the value follows later changes.
 */
public class fl extends nf {
    public static volatile int a;

    @Override
    public String a() {
        return "INIT_MEDIA";
    }

    @Override
    public void a(Application application) {
        AudioManager audioManager = (AudioManager) application.getSystemService(Application.AUDIO_SERVICE);
        if (audioManager != null) {
            a = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }
}
