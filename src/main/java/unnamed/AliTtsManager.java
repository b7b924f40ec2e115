package unnamed;

import android.content.Context;

import com.valdevia.android.tts.api.TtsConfig;
import com.valdevia.android.tts.api.inter.INaviPlayCallback;
import com.valdevia.android.tts.api.inter.ITtsInitListener;
import com.valdevia.android.tts.api.inter.ITtsManager;
import com.valdevia.android.tts.api.inter.ITtsPlayListener;

import java.util.Set;

/**
 * The Ali NUI engine as an ITtsManager: each call goes to the one TtsManager.
 */
public class AliTtsManager implements ITtsManager {
    public final TtsManager manager = TtsManager.getInstance();

    @Override
    public void initConfig(Context context, TtsConfig ttsConfig) {
        manager.setContextAndConfig(context, ttsConfig);
    }

    @Override
    public void initTts() {
        manager.init();
    }

    @Override
    public void setTtsInitListener(ITtsInitListener listener) {
        manager.setInitListener(listener);
    }

    @Override
    public void playNaviSound(String text, String packName) {
        manager.playNaviSound(text, packName);
    }

    @Override
    public void playSound(String text) {
        manager.play(text);
    }

    @Override
    public void clear() {
        manager.cancel();
    }

    @Override
    public void addSoundPlayListener(ITtsPlayListener listener) {
        manager.addPlayListener(listener);
    }

    @Override
    public void removeSoundPlayListener(ITtsPlayListener listener) {
        manager.removePlayListener(listener);
    }

    @Override
    public void addSoundPlayListener(Set<ITtsPlayListener> listeners) {
        manager.addPlayListeners(listeners);
    }

    @Override
    public void setNaviPlayCallBack(INaviPlayCallback callBack) {
        manager.setNaviCallback(callBack);
    }

    @Override
    public boolean isPlaying() {
        return manager.hasAudio();
    }

    @Override
    public void clearPlayListener() {
        manager.clearPlayListeners();
    }

    @Override
    public Set<ITtsPlayListener> getAllPlayListener() {
        return manager.getPlayListeners();
    }

    @Override
    public String getInterruptTts(String defaultTts, int noInterreptTtsFromSystem) {
        return manager.applyInterruptRules(defaultTts, noInterreptTtsFromSystem);
    }

    @Override
    public void addInterruptPlay(String content) {
        manager.addInterruptRule(content);
    }

    @Override
    public void clearInterruptPlay() {
        manager.clearInterruptRules();
    }

    @Override
    public int setVoice(String voiceId) {
        return manager.setVoice(voiceId);
    }
}
