/*
 * Speech engine contract, with configuration from a context and TtsConfig kept separate from
 * initialization. It plays navigation or plain text, keeps a set of playback listeners and a
 * navigation play callback, and manages interrupt content and voice choice.
 */
package com.valdevia.android.tts.api.inter;

import android.content.Context;

import com.valdevia.android.tts.api.TtsConfig;

import java.util.Set;

public interface ITtsManager {

    /**
     * Names of the two engine services.
     */
    String SERVICE_NAME_ALI = "aliYun";
    String SERVICE_NAME_XF = "xfYun";

    void initConfig(Context context, TtsConfig ttsConfig);
    void initTts();

    void setTtsInitListener(ITtsInitListener listener);

    void playNaviSound(String text, String packName);

    void playSound(String text);

    void clear();

    void addSoundPlayListener(ITtsPlayListener listener);

    void removeSoundPlayListener(ITtsPlayListener listener);

    /**
     * Bulk form of the single-listener add.
     */
    void addSoundPlayListener(Set<ITtsPlayListener> listeners);

    void setNaviPlayCallBack(INaviPlayCallback callBack);

    boolean isPlaying();

    void clearPlayListener();

    Set<ITtsPlayListener> getAllPlayListener();

    String getInterruptTts(String defaultTts, int noInterreptTtsFromSystem);

    void addInterruptPlay(String content);

    void clearInterruptPlay();

    int setVoice(String voiceId);
    
}
