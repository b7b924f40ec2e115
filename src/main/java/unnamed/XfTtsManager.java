package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.valdevia.android.tts.api.TtsConfig;
import com.valdevia.android.tts.api.inter.INaviPlayCallback;
import com.valdevia.android.tts.api.inter.ITtsInitListener;
import com.valdevia.android.tts.api.inter.ITtsManager;
import com.valdevia.android.tts.api.inter.ITtsPlayListener;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The iFlytek engine as an ITtsManager, the fallback when the Ali engine cannot start. A text ends
 * with 30001 when played through and 30002 when a newer text or clear cut it off. Navigation texts
 * and interrupt rules are handled as TtsManager handles them.
 */
public class XfTtsManager implements ITtsManager {
    public final Set<ITtsPlayListener> playListeners = new CopyOnWriteArraySet<>();
    public final TtsManager rules = new TtsManager();
    public Context context;
    public TtsConfig config;
    public ITtsInitListener initListener;
    public SpeechSynthesizer synthesizer;
    public String playingText;

    @Override
    public void initConfig(Context context, TtsConfig ttsConfig) {
        this.context = context;
        this.config = ttsConfig;
        rules.setContextAndConfig(context, ttsConfig);
    }

    @Override
    public void initTts() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, code -> {
            if (initListener != null) {
                initListener.onFinish(code == 0, code, code == 0 ? "" : "xf init error");
            }
        });
    }

    @Override
    public void setTtsInitListener(ITtsInitListener listener) {
        initListener = listener;
    }

    @Override
    public void playNaviSound(String text, String packName) {
        rules.playNaviSound(text, packName);
    }

    @Override
    public synchronized void playSound(final String text) {
        if (synthesizer == null || TextUtils.isEmpty(text)) {
            notifyPlayEnd(text, 30002);
            return;
        }
        endPlaying();
        playingText = text;
        int code = synthesizer.startSpeaking(text, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onCompleted(SpeechError error) {
                synchronized (XfTtsManager.this) {
                    if (playingText == text) {
                        playingText = null;
                    }
                }
                notifyPlayEnd(text, error == null ? 30001 : 30002);
            }
        });
        if (code != 0) {
            playingText = null;
            notifyPlayEnd(text, 30002);
        }
    }

    /**
     * The engine reports nothing for a text it stops, so that text is reported here.
     */
    private void endPlaying() {
        if (playingText != null) {
            String text = playingText;
            playingText = null;
            synthesizer.stopSpeaking();
            notifyPlayEnd(text, 30002);
        }
    }

    @Override
    public synchronized void clear() {
        if (synthesizer != null) {
            endPlaying();
        }
    }

    private void notifyPlayEnd(String text, int code) {
        if (code != 30001 && config != null && config.getLogManager() != null) {
            try {
                config.getLogManager().addInterruptALCLog(new JSONObject().put("actionCode", "111109002").toString());
            } catch (Exception ignored) {
            }
        }
        for (ITtsPlayListener listener : playListeners) {
            listener.onPlayEnd(text, code);
        }
    }

    @Override
    public void addSoundPlayListener(ITtsPlayListener listener) {
        if (listener != null) {
            playListeners.add(listener);
        }
    }

    @Override
    public void removeSoundPlayListener(ITtsPlayListener listener) {
        if (listener != null) {
            playListeners.remove(listener);
        }
    }

    @Override
    public void addSoundPlayListener(Set<ITtsPlayListener> listeners) {
        if (listeners != null) {
            playListeners.addAll(listeners);
        }
    }

    @Override
    public void setNaviPlayCallBack(INaviPlayCallback callBack) {
        rules.setNaviCallback(callBack);
    }

    @Override
    public synchronized boolean isPlaying() {
        return synthesizer != null && synthesizer.isSpeaking();
    }

    @Override
    public void clearPlayListener() {
        playListeners.clear();
    }

    @Override
    public Set<ITtsPlayListener> getAllPlayListener() {
        return playListeners;
    }

    @Override
    public String getInterruptTts(String defaultTts, int noInterreptTtsFromSystem) {
        return rules.applyInterruptRules(defaultTts, noInterreptTtsFromSystem);
    }

    @Override
    public void addInterruptPlay(String content) {
        rules.addInterruptRule(content);
    }

    @Override
    public void clearInterruptPlay() {
        rules.clearInterruptRules();
    }

    /**
     * The iFlytek engine here has one voice.
     */
    @Override
    public int setVoice(String voiceId) {
        return -1;
    }
}
