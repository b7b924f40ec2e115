package com.amap.api.services.network;

import android.app.Application;
import android.media.AudioManager;

/**
 * Launch task INIT_MEDIA: reads the music stream volume the voice prompts start from. It runs on
 * every request, so the value follows later changes.
 */
public class MediaInitTask extends AmapLaunchTask {
    public static volatile int musicVolume;

    @Override
    public String getName() {
        return "INIT_MEDIA";
    }

    @Override
    public void run(Application application) {
        AudioManager audioManager = (AudioManager) application.getSystemService(Application.AUDIO_SERVICE);
        if (audioManager != null) {
            musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }
}
