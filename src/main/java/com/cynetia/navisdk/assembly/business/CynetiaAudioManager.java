package com.cynetia.navisdk.assembly.business;

import android.app.Application;

import com.cynetia.navisdk.utils.AdapterEnv;

import java.io.File;

/**
 * Voice prompts of the international build: the voice folder under the app's files, made when
 * missing, and the prompts' volume stream.
 */
public class CynetiaAudioManager {
    private static final CynetiaAudioManager INSTANCE = new CynetiaAudioManager();
    private volatile boolean voiceReady;
    private volatile boolean initialized;

    public static CynetiaAudioManager getInstance() {
        return INSTANCE;
    }

    public void checkVoiceFile() {
        Application application = AdapterEnv.getApplication();
        if (application == null) {
            return;
        }
        File dir = new File(application.getFilesDir(), "voice");
        voiceReady = dir.isDirectory() || dir.mkdirs();
    }

    public void init() {
        initialized = voiceReady;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
