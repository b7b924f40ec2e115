/*
 * Singleton text-to-speech front end over the NativeNui engine, with listener fan-out and JSON
 * logging. init() runs a chain of steps: assets are prepared on a background scheduler,
 * credentials are requested, and the engine is started with the ticket and the stored voice, speed
 * and volume. finishInit then records the state and informs mInitListener; asset and engine
 * results are observed on the main scheduler. play() registers each text under a unique id in
 * textIdMap and pendingQueue before calling startTts. NativeTtsCallback feeds audio bytes into
 * audioBuffer, and on end, cancel or error onSynthesisEnd removes the entry and tells
 * playListeners on the main thread.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.mit.nui.Constants;
import com.alibaba.mit.nui.INativeTtsCallback;
import com.alibaba.mit.nui.NativeNui;
import com.valdevia.android.tts.api.TtsConfig;
import com.valdevia.android.tts.api.bean.InterruptSDKTTS;
import com.valdevia.android.tts.api.inter.INaviPlayCallback;
import com.valdevia.android.tts.api.inter.ITtsInitListener;
import com.valdevia.android.tts.api.inter.ITtsPlayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsManager {
    public TtsConfig config;
    public Context context;
    public ArrayList<InterruptSDKTTS> interruptList = new ArrayList<>();
    public ITtsInitListener mInitListener;
    public INaviPlayCallback naviCallback;
    public NativeNui nativeNui;
    /**
     * CopyOnWriteArraySet, so notifyPlayEnd iterates a snapshot: listeners added or removed during
     * a callback don't disturb the loop, and duplicates are ignored.
     */
    public final Set<ITtsPlayListener> playListeners = new CopyOnWriteArraySet();
    /**
     * Texts still awaiting an end notification, in play order. It is guarded by its own monitor
     * because onSynthesisEnd, reached from engine callbacks, changes it without holding the
     * TtsManager lock.
     */
    public final Queue<String> pendingQueue = new LinkedList();
    // 0: not started, 1: initializing, 2: initialized, 3: failed
    public final AtomicInteger state = new AtomicInteger(0);
    /**
     * Maps each id passed to startTts back to its text. Emptying it in cancel turns later engine
     * callbacks for cancelled ids into no-ops.
     */
    public final ConcurrentHashMap<String, String> textIdMap = new ConcurrentHashMap<>();
    public TelephonyManager telephonyManager;
    public final TtsAudioPlayer audioBuffer = new TtsAudioPlayer(24000);

    public static class SingletonHolder {
        /**
         * Holder-class idiom: INSTANCE is built when SingletonHolder is first initialized, which
         * happens on the first getInstance call.
         */
        public static final TtsManager INSTANCE = new TtsManager();

        public static TtsManager getInstance() {
            return INSTANCE;
        }
    }

    public static TtsManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public TtsManager() {
    }

    /**
     * Must be called before init. While either value is null, init fails with code -1 and "not set
     * config".
     */
    public void setContextAndConfig(Context context, TtsConfig ttsConfig) {
        this.context = context;
        this.config = ttsConfig;
    }

    public TtsConfig getConfig() {
        return this.config;
    }

    /**
     * Calls while state is 1 are ignored, so only one chain runs at a time. After a failure (state
     * 3) a new call starts over, and an already initialized manager reports success to the
     * listener again.
     */
    public synchronized void init() {
        if (this.context == null || this.config == null) {
            finishInit(false, -1, "not set config");
        } else if (isInitialized()) {
            finishInit(true, 0, "mInitialized is true");
        } else if (this.state.get() != 1) {
            this.state.set(1);
            // Asset copying runs off the main thread. Its boolean result or its error comes back
            // on the main thread, and either a false result or an error ends init with code -1.
            AsyncFlow.<Boolean>create(emitter -> copyAssets(emitter)).subscribeOn(WorkSchedulers.background())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(copied -> onCopyAssetsResult(copied), error -> onInitError(error));
        }
    }

    private void copyAssets(AsyncEmitter<Boolean> emitter) throws Throwable {
        emitter.emit(TtsAssetInstaller.prepareTtsAssets(this.context));
    }

    private void onCopyAssetsResult(Boolean copied) throws Throwable {
        if (!copied.booleanValue()) {
            finishInit(false, -1, "copyAssetsData error");
        } else {
            // requestCredentials hands the ticket to onTicketResult, where an empty or null ticket
            // ends init as a failure.
            TtsTicketManager.requestCredentials(this.context, this.config.getAliTtsManager(),
                    ticket -> onTicketResult(ticket));
        }
    }

    private void onTicketResult(String ticket) {
        if (TextUtils.isEmpty(ticket)) {
            finishInit(false, -1, "get ticket failed");
        } else {
            startSynthesis(ticket);
        }
    }

    public final void startSynthesis(final String ticket) {
        // The engine starts on a background worker, and the combined code returns on the main
        // thread to onVoiceSet.
        AsyncFlow.<Integer>create(emitter -> initNativeTts(ticket, emitter)).subscribeOn(WorkSchedulers.background())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(code -> onVoiceSet(code), error -> onInitTtsError(error));
    }

    /**
     * Reports a failed init with code -1, using the error's message or a fixed text when the error
     * itself is null.
     */
    private void onInitError(Throwable error) throws Throwable {
        String message;
        if (error != null) {
            message = error.getMessage();
        } else {
            message = "init  error";
        }
        finishInit(false, -1, message);
    }

    private void onInitTtsError(Throwable error) throws Throwable {
        String message;
        if (error != null) {
            message = error.getMessage();
        } else {
            message = "initTts  error";
        }
        finishInit(false, -1, message);
    }

    /**
     * The emitted code is the engine start code plus the voice code, so init succeeds only when
     * the sum is 0. For example, a start code of 0 with a missing voice file gives -1. Speed and
     * volume results don't count.
     */
    private void initNativeTts(String ticket, AsyncEmitter<Integer> emitter) throws Throwable {
        this.nativeNui = new NativeNui(Constants.ModeType.MODE_TTS);
        int tts_initialize = this.nativeNui.tts_initialize(new NativeTtsCallback(), ticket, Constants.LogLevel.LOG_LEVEL_ERROR, false);
        int voiceCode = 0;
        if (tts_initialize == 0) {
            voiceCode = 0 + applyStoredVoice();
            applySpeedAndVolume();
        } else {
            // A rejected start stores an empty ticket in place of the one the engine refused.
            TtsTicketManager.saveTicket("");
        }
        emitter.emit(Integer.valueOf(tts_initialize + voiceCode));
    }

    public final int applyStoredVoice() {
        // Reads the saved voice name, which is "aijia" when none is saved. Only "aiqi" selects a
        // named voice file; any other value uses the default voice file.
        String stringValue = this.config.getSpManager().getStringValue("aliTtsVoice", "aijia");
        File voiceFile = VoiceFiles.getDefaultVoiceFile(this.context);
        if ("aiqi".equals(stringValue)) {
            voiceFile = VoiceFiles.getVoiceFile(this.context, "aiqi");
        }
        // A missing voice file returns -1 without touching the engine.
        if (!voiceFile.exists()) {
            log("setVoice", -1, "file not exists");
            return -1;
        }
        int setparamTts = this.nativeNui.setparamTts("extend_font_name", voiceFile.getAbsolutePath());
        if (setparamTts != 0) {
            return setparamTts;
        }
        return 0;
    }

    /**
     * Speed is fixed at "1.0". Volume comes from config, falling back to "1.0" when it is empty or
     * null. setparamTts results are not checked here.
     */
    public final void applySpeedAndVolume() {
        this.nativeNui.setparamTts("speed_level", "1.0");
        String volume = this.config.getAliTtsManager().getVolume();
        if (TextUtils.isEmpty(volume)) {
            volume = "1.0";
        }
        this.nativeNui.setparamTts("volume", volume);
    }

    private void onVoiceSet(Integer code) throws Throwable {
        // The engine's error_msg is read on every outcome, including success, and passed on as the
        // init message.
        String errorMessage = getErrorMessage();
        finishInit(code.intValue() == 0, code.intValue(), errorMessage);
    }

    public final void finishInit(boolean success, int code, String message) {
        // State is set before the listener runs, so isInitialized() called inside onFinish already
        // reflects the outcome.
        this.state.set(success ? 2 : 3);
        ITtsInitListener iTtsInitListener = this.mInitListener;
        if (iTtsInitListener != null) {
            iTtsInitListener.onFinish(success, code, message);
        }
        log("init", code, message);
    }

    /**
     * During an active phone call the text is never queued or synthesized: listeners get it back
     * with code 30002 and a log entry is written. Otherwise this needs nativeNui, which only
     * initNativeTts creates.
     */
    public synchronized void play(String text) {
        if (isCallActive()) {
            notifyInterrupted(text, 30002);
            log("playSound", -1, "call: " + text);
            return;
        }
        synchronized (this.pendingQueue) {
            this.pendingQueue.add(text);
        }
        // The id starts from the current time in milliseconds and moves on to the next free value,
        // so each pending text keeps its own id.
        long id = System.currentTimeMillis();
        while (this.textIdMap.putIfAbsent(String.valueOf(id), text) != null) {
            id++;
        }
        String textId = String.valueOf(id);
        int startTts = this.nativeNui.startTts(String.valueOf(1), textId, text);
        // A non-zero start code undoes the registration through onSynthesisEnd with 30002, which
        // also notifies listeners, and then logs the engine's error text.
        if (startTts != 0) {
            onSynthesisEnd(textId, 30002);
            log("startTts", startTts, text + ": " + getErrorMessage());
        }
    }

    public class NativeTtsCallback implements INativeTtsCallback {
        public NativeTtsCallback() {
        }

        @Override
        public void onTtsEventCallback(INativeTtsCallback.TtsEvent ttsEvent, String textId, int code) {
            switch (ttsEvent) {
                case TTS_EVENT_START:
                case TTS_EVENT_RESUME:
                    // START and RESUME start audioBuffer playback; a false return is only logged.
                    if (!TtsManager.getAudioBuffer(TtsManager.this).play()) {
                        TtsManager.logWith(TtsManager.this, "ttsEvent", -1, "play fail");
                    }
                    break;
                case TTS_EVENT_END:
                    // For END, this first call removes the id and notifies with 30001. The
                    // fall-through call with 30002 then finds no entry for that id, so listeners
                    // hear about the text once.
                    TtsManager.notifyTtsEnd(TtsManager.this, textId, 30001);
                    // falls through
                case TTS_EVENT_CANCEL:
                case TTS_EVENT_ERROR:
                    TtsManager.notifyTtsEnd(TtsManager.this, textId, 30002);
                    // Only ERROR also logs the engine's code and last error message.
                    if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                        TtsManager.logWith(TtsManager.this, "ttsEvent", code, TtsManager.getLastError(TtsManager.this));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTtsDataCallback(String str, int i, byte[] data) {
            // Null or empty chunks are logged and dropped; any other chunk is written to
            // audioBuffer.
            if (data == null || data.length == 0) {
                TtsManager.logWith(TtsManager.this, "onTtsDataCallback", -1, "data is null");
            } else {
                TtsManager.getAudioBuffer(TtsManager.this).write(data);
            }
        }

        @Override
        public void onTtsVolCallback(int i) {
        }
    }

    public final String getErrorMessage() {
        return this.nativeNui.getparamTts("error_msg");
    }

    public final void onSynthesisEnd(String textId, int code) {
        // An empty map means nothing is pending, for example after cancel. Late engine callbacks
        // stop here, so no text is notified twice.
        if (!this.textIdMap.isEmpty()) {
            String text = this.textIdMap.remove(textId);
            // An id that is no longer mapped, for example one that has already ended, is logged
            // and ignored.
            if (text == null) {
                log("onTtsConvertEnd", -1, "text is null");
                return;
            }
            synchronized (this.pendingQueue) {
                // remove(Object) drops the first equal string. When the same text is queued more
                // than once, any copy can stand for the others.
                this.pendingQueue.remove(text);
            }
            notifyInterrupted(text, code);
        }
    }

    public final void notifyInterrupted(final String text, final int code) {
        TtsConfig ttsConfig = this.config;
        if (!(ttsConfig == null || ttsConfig.getLogManager() == null)) {
            // When a log manager is configured, every code except 30001 adds an interrupt log
            // entry.
            if (code != 30001) {
                try {
                    JSONObject logEntry = new JSONObject();
                    logEntry.put("actionCode", "111109002");
                    this.config.getLogManager().addInterruptALCLog(logEntry.toString());
                } catch (JSONException unused) {
                }
            }
        }
        // The listener calls are posted to the main thread, so onPlayEnd always runs there,
        // whichever thread reported the end.
        MainSchedulers.mainThread().schedule(new Runnable() {

            public void run() {
                TtsManager.this.notifyPlayEnd(text, code);
            }
        });
    }

    private void notifyPlayEnd(String text, int code) {
        for (ITtsPlayListener iTtsPlayListener : this.playListeners) {
            if (iTtsPlayListener != null) {
                iTtsPlayListener.onPlayEnd(text, code);
            }
        }
    }

    /**
     * Unlike applyStoredVoice, this saves the name to preferences only after the engine accepts
     * the file, so a failed switch leaves the stored voice unchanged.
     */
    public int setVoice(String voiceName) {
        File voiceFile = VoiceFiles.getVoiceFile(this.context, voiceName);
        if (!voiceFile.exists()) {
            log("setVoice", -1, "file not exists");
            return -1;
        }
        int setparamTts = this.nativeNui.setparamTts("extend_font_name", voiceFile.getAbsolutePath());
        if (setparamTts != 0) {
            return setparamTts;
        }
        this.config.getSpManager().putStringValue("aliTtsVoice", voiceName);
        return 0;
    }

    /**
     * Before init completes, this only logs and returns.
     */
    public synchronized void cancel() {
        if (!isInitialized()) {
            log("clear", -1, "not init");
            return;
        }
        // The map is cleared first, so end callbacks triggered by cancelTts find it empty and are
        // dropped. Each pending text is instead notified here once with 30002.
        this.textIdMap.clear();
        synchronized (this.pendingQueue) {
            for (String text : this.pendingQueue) {
                notifyInterrupted(text, 30002);
            }
            this.pendingQueue.clear();
        }
        int cancelTts = this.nativeNui.cancelTts("");
        if (cancelTts != 0) {
            log("cancelTts", cancelTts, getErrorMessage());
        }
        this.audioBuffer.stop();
    }

    /**
     * With no navi callback or an empty sound, the request is only logged. Otherwise a JSON play
     * request with priority 1000 and expDate 90000 goes to naviCallback. Any exception is
     * swallowed.
     */
    public synchronized void playNaviSound(String sound, String soundId) {
        try {
            JSONObject request = new JSONObject();
            if (this.naviCallback == null || TextUtils.isEmpty(sound)) {
                request.put("action", "playNaviTTS");
                request.put("soundStr", sound);
                request.put("soundId", soundId);
                request.put("naviCallBack", this.naviCallback);
                this.config.getLogManager().addALCLog(request.toString());
            } else {
                request.put("ttsPlayType", 1);
                request.put("content", sound);
                request.put("soundId", soundId);
                request.put("url", "");
                request.put("priority", 1000);
                request.put("expDate", 90000);
                this.naviCallback.onCallback(request.toString());
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Walks backwards so removing the current rule does not shift rules not yet visited. Each
     * matching rule applies once and is then removed. Position 0 replaces the first match, and
     * positions 1 and 2 prefix or append when the soundCounts match. For example, targetMsg "A" on
     * text "B" gives "AB" for 1 and "BA" for 2. An exception returns the text as rewritten so far.
     */
    public synchronized String applyInterruptRules(String text, int soundCount) {
        try {
            ArrayList<InterruptSDKTTS> rules = this.interruptList;
            // The newest rules run first. With prefix rules "A" and then "B" added, text "x"
            // becomes "Bx" and then "ABx".
            for (int i = rules.size() - 1; i >= 0; i--) {
                InterruptSDKTTS interruptSDKTTS = rules.get(i);
                // Position 0 ignores soundCount and needs a literal match. A position-0 rule
                // without a match stays in the list for later calls.
                if (interruptSDKTTS.position == 0 && text.contains(interruptSDKTTS.originMsg)) {
                    // originMsg and targetMsg are quoted, so replaceFirst matches literally like
                    // contains.
                    text = text.replaceFirst(Pattern.quote(interruptSDKTTS.originMsg), Matcher.quoteReplacement(interruptSDKTTS.targetMsg));
                    this.interruptList.remove(i);
                } else {
                    int position = interruptSDKTTS.position;
                    // Rules with another position, or with a soundCount that differs, are kept
                    // unchanged.
                    if ((position == 1 || position == 2) && interruptSDKTTS.soundCount == soundCount) {
                        if (position == 1) {
                            text = interruptSDKTTS.targetMsg.concat(text);
                        } else {
                            text = text.concat(interruptSDKTTS.targetMsg);
                        }
                        this.interruptList.remove(i);
                    }
                }
            }
        } catch (Exception unused) {
        }
        return text;
    }

    public synchronized void clearInterruptRules() {
        this.interruptList.clear();
    }

    public synchronized void addInterruptRule(String rule) {
        // The rule string is parsed by InterruptSDKTTS.parse and appended, so it is checked before
        // older rules.
        this.interruptList.add(InterruptSDKTTS.parse(rule));
    }

    public void setInitListener(ITtsInitListener iTtsInitListener) {
        this.mInitListener = iTtsInitListener;
    }

    public void addPlayListener(ITtsPlayListener iTtsPlayListener) {
        // Null listeners are ignored; the set itself drops duplicates.
        if (iTtsPlayListener != null) {
            this.playListeners.add(iTtsPlayListener);
        }
    }

    public void removePlayListener(ITtsPlayListener iTtsPlayListener) {
        if (iTtsPlayListener != null) {
            this.playListeners.remove(iTtsPlayListener);
        }
    }

    public void addPlayListeners(Set<ITtsPlayListener> listeners) {
        if (listeners != null && !listeners.isEmpty()) {
            this.playListeners.addAll(listeners);
        }
    }

    /**
     * Returns the live set, so changes made through it affect later notifications.
     */
    public Set<ITtsPlayListener> getPlayListeners() {
        return this.playListeners;
    }

    public void clearPlayListeners() {
        this.playListeners.clear();
    }

    public final boolean isInitialized() {
        // Only state 2 counts; states 1 (initializing) and 3 (failed) both return false.
        return this.state.get() == 2;
    }

    public synchronized boolean hasAudio() {
        return this.audioBuffer.isPlaying();
    }

    public final boolean isCallActive() {
        // The TelephonyManager is fetched on first use and cached. Without a context, or in the
        // idle call state 0, no call is reported.
        if (this.telephonyManager == null) {
            Context ctx = this.context;
            if (ctx != null) {
                this.telephonyManager = (TelephonyManager) ctx.getSystemService("phone");
            }
        }
        TelephonyManager telephony = this.telephonyManager;
        if (telephony == null || telephony.getCallState() == 0) {
            return false;
        }
        return true;
    }

    public synchronized void setNaviCallback(INaviPlayCallback callback) {
        this.naviCallback = callback;
    }

    /**
     * For example, log("init", -1, "x") writes
     * {"action":"init","value":"{\"code\":-1,\"msg\":\"x\"}"}, with value as a nested JSON string.
     * Nothing is written without a log manager.
     */
    public final void log(String action, int code, String message) {
        TtsConfig ttsConfig = this.config;
        if (ttsConfig != null && ttsConfig.getLogManager() != null) {
            try {
                JSONObject logEntry = new JSONObject();
                logEntry.put("action", action);
                JSONObject value = new JSONObject();
                value.put("code", code);
                value.put("msg", message);
                logEntry.put("value", value.toString());
                this.config.getLogManager().addALCLog(logEntry.toString());
            } catch (JSONException e) {
                FeatureSwitch.handleException(e);
            }
        }
    }

    /**
     * Static forwarders that NativeTtsCallback uses to reach this instance's logging, end
     * handling, error text and audioBuffer.
     */
    public static void logWith(TtsManager ttsManager, String action, int code, String message) {
        ttsManager.log(action, code, message);
    }

    public static void notifyTtsEnd(TtsManager ttsManager, String textId, int code) {
        ttsManager.onSynthesisEnd(textId, code);
    }

    public static String getLastError(TtsManager ttsManager) {
        return ttsManager.getErrorMessage();
    }

    public static TtsAudioPlayer getAudioBuffer(TtsManager ttsManager) {
        return ttsManager.audioBuffer;
    }
}
