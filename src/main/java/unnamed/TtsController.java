/*
 * Wraps one speech engine: an AliTtsManager when the stored cloud config allows it, otherwise an
 * XfTtsManager. Playback, voice and listener calls pass straight through to whichever engine is
 * current. On the allowed path, a failed init registers a network listener and schedules another
 * init after 3 s, up to maxRetryCount attempts. After that, switchToXfTts replaces the engine and
 * moves its play listeners across. A retry that finds no network sets networkUnavailable and
 * stops, and the listener resumes with no delay once a network type other than NONE arrives.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.utils.device.NetworkUtil;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorage;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.android.localstorage.api.namespace.SharePreferenceName;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.INetworkStateChangeListener;
import com.valdevia.android.network.api.NetworkType;
import com.valdevia.android.tts.api.TtsConfig;
import com.valdevia.android.tts.api.inter.INaviPlayCallback;
import com.valdevia.android.tts.api.inter.ITtsInitListener;
import com.valdevia.android.tts.api.inter.ITtsManager;
import com.valdevia.android.tts.api.inter.ITtsPlayListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the active TTS manager plus initialization-retry policy.
 */
public class TtsController {

    /**
     * True when the cloud config allows the AliTtsManager path. It selects the engine and enables
     * retries, and switchToXfTts clears it for good.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds the result of the last init reported to TtsInitCallback.
     */
    public final AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * Set by retryInit when it finds no network, and cleared by NetworkListener when it restarts
     * the retry.
     */
    public final AtomicBoolean networkUnavailable = new AtomicBoolean(false);

    public final AppContext host;
    public final Context appContext;
    public final INaviPlayCallback naviPlayCallback;
    public final TtsConfig ttsConfig;
    public final int maxRetryCount;

    public String ttsCloudConfig;
    public String voiceName;
    public String ticket;

    /**
     * Counts init attempts made while a network was present; offline retries do not add to it.
     */
    public int retryCount;

    public ITtsManager ttsManager;

    public NetworkListener networkListener;

    public class NetworkListener implements INetworkStateChangeListener {

        @Override
        public void networkStateChanged(NetworkType networkType) {
            // Resumes only when a retry was parked for lack of network and init has not yet
            // succeeded. Clearing the flag first keeps repeated network events from scheduling
            // more than one retry.
            if (networkType != NetworkType.NONE
                    && networkUnavailable.get()
                    && !ready.get()) {
                networkUnavailable.set(false);
                scheduleRetry(0L);
            }
        }
    }

    public class TtsInitCallback implements ITtsInitListener {

        /**
         * False for an engine chosen when the Ali path was not allowed; in that case the result is
         * only recorded in ready.
         */
        public final boolean retryEnabled;

        public TtsInitCallback(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
        }

        @Override
        public void onFinish(boolean success, int errorCode, String errorMessage) {
            ready.set(success);
            if (!retryEnabled) {
                return;
            }

            // Success ends the retry loop by detaching the network listener.
            if (success) {
                INetworkService networkService =
                        ServiceLocator.getService(INetworkService.class);
                networkService.removeNetworkChangeListener(networkListener);
                networkListener = null;
                return;
            }

            // The listener is registered once, on the first failure, and reused for later
            // failures.
            if (networkListener == null) {
                networkListener = new NetworkListener();
                INetworkService networkService =
                        ServiceLocator.getService(INetworkService.class);
                networkService.addNetworkChangeListener(networkListener);
            }
            scheduleRetry(3000L);
        }
    }

    /**
     * The config is read once here, so maxRetryCount, the credential settings and the engine
     * choice stay fixed for the controller's life.
     */
    public TtsController(AppContext host, INaviPlayCallback listener) {
        this.host = host;
        this.appContext = host.getContext().getApplicationContext();
        this.naviPlayCallback = listener;

        UploadConfig uploadConfig = loadConfig();
        this.ttsConfig = buildTtsConfig(uploadConfig);
        this.maxRetryCount = uploadConfig.getRetryCount();
        this.initialized.set(uploadConfig.isAllowed(host));
        this.ttsManager = createTtsManager();
    }

    /**
     * Sets the ttsManager field as well as returning it. The init callback gets retries enabled
     * only on the aliYun path.
     */
    public final ITtsManager createTtsManager() {
        String manager = initialized.get() ? "aliYun" : "xfYun";
        if (TextUtils.equals(manager, "aliYun")) {
            ttsManager = new AliTtsManager();
        } else {
            ttsManager = new XfTtsManager();
        }
        ttsManager.initConfig(appContext, ttsConfig);
        ttsManager.setTtsInitListener(new TtsInitCallback(initialized.get()));
        ttsManager.setNaviPlayCallBack(naviPlayCallback);
        return ttsManager;
    }

    public final TtsConfig buildTtsConfig(UploadConfig uploadConfig) {
        TtsConfig.Builder builder = new TtsConfig.Builder();
        builder.setLogManager(TtsLogger.getInstance());
        builder.setSpManager(TtsSpStore.getInstance());
        builder.setTtsAliManager(new TtsCredentialsManager(host, uploadConfig));
        return builder.build();
    }

    /**
     * With maxRetryCount 3, failures of the initial init and of retries 1 and 2 each schedule
     * another attempt. When retry 3 fails, retryCount equals 3 and the engine is switched instead.
     * A maxRetryCount of 0 switches on the first failure.
     */
    public final void scheduleRetry(long delayMillis) {
        if (retryCount == maxRetryCount) {
            switchToXfTts(null);
        } else {
            TaskScheduler.getInstance().schedule(this::retryInit, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the TaskScheduler. Without a network it only raises networkUnavailable and leaves
     * the next attempt to NetworkListener.
     */
    private void retryInit() {
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(appContext);
        TtsLogger.getInstance().log("retryInit", retryCount, isNetworkConnected + "");
        if (isNetworkConnected) {
            retryCount++;
            if (!(ttsManager instanceof AliTtsManager)) {
                ttsManager = new AliTtsManager();
            }
            ttsManager.initTts();
        } else {
            networkUnavailable.set(true);
        }
    }

    public void playNaviSound(String text, String model) {
        ttsManager.playNaviSound(text, model);
    }

    public void addInterruptText(String text) {
        ttsManager.addInterruptPlay(text);
    }

    public String getInterruptText(String model, int speed) {
        return ttsManager.getInterruptTts(model, speed);
    }

    public void clearInterrupt() {
        ttsManager.clearInterruptPlay();
    }

    public void startTts() {
        ttsManager.initTts();
    }

    public void clearTts() {
        ttsManager.clear();
    }

    /**
     * True once init has succeeded, or when the engine was not chosen through the cloud config. It
     * is false only while the allowed path has not yet succeeded.
     */
    public boolean isInitPending() {
        return ready.get() || !initialized.get();
    }

    public boolean isInitReady() {
        return initialized.get() && ready.get();
    }

    public void playSound(String text) {
        ttsManager.playSound(text);
    }

    public boolean isPlaying() {
        return this.ttsManager.isPlaying();
    }

    public void addPlayListener(ITtsPlayListener listener) {
        ttsManager.addSoundPlayListener(listener);
    }

    public void removePlayListener(ITtsPlayListener listener) {
        ttsManager.removeSoundPlayListener(listener);
    }

    /**
     * Synchronized so concurrent switches run one at a time. Detaching the network listener stops
     * further retries, and clearing initialized keeps isInitReady false from here on.
     */
    public synchronized void switchToXfTts(InitResultCallback callback) {
        initialized.set(false);
        if (networkListener != null) {
            INetworkService networkService =
                    ServiceLocator.getService(INetworkService.class);
            networkService.removeNetworkChangeListener(networkListener);
            networkListener = null;
        }
        // Listeners are copied before clearPlayListener, so the new engine receives the same set.
        // The copy is null when the old engine had none.
        Set<ITtsPlayListener> listeners = copyPlayListeners(ttsManager);
        //清空之前的监听者
        ttsManager.clearPlayListener();
        ttsManager.clear();

        ttsManager = new XfTtsManager();
        ttsManager.initConfig(appContext, ttsConfig);
        // This listener only logs and forwards the result and does not update ready. callback is
        // null when the switch comes from scheduleRetry.
        ttsManager.setTtsInitListener((isSuccess, errorCode, errorMessage) -> {
            TtsLogger.getInstance().log("changeXfTts", errorCode, errorMessage);
            if (callback != null) {
                callback.onResult(isSuccess);
            }
        });
        ttsManager.addSoundPlayListener(listeners);
        ttsManager.setNaviPlayCallBack(naviPlayCallback);
        ttsManager.initTts();
    }

    /**
     * Returns a separate CopyOnWriteArraySet, or null for a null or empty set, so clearing the old
     * manager afterwards does not empty it.
     */
    public final Set<ITtsPlayListener> copyPlayListeners(ITtsManager oldTtsManager) {
        Set<ITtsPlayListener> listeners = oldTtsManager.getAllPlayListener();
        Set<ITtsPlayListener> result = null;
        if (listeners != null && !listeners.isEmpty()) {
            result = new CopyOnWriteArraySet<>(listeners);
        }
        return result;
    }

    public int setVoice(String voiceName) {
        return ttsManager.setVoice(voiceName);
    }

    /**
     * Defaults to the voice aijia and an empty ticket when nothing is stored.
     */
    public void loadPreferences() {

        this.ttsCloudConfig = loadTtsCloudConfig();
        this.voiceName = TtsSpStore.getInstance().getStringValue("aliTtsVoice", "aijia");

        ILocalStorage sp = ServiceLocator.getService(ILocalStorageService.class)
                .get(SharePreferenceName.SharedPreferences.toString());
        this.ticket = sp.getString("tts_ticket", "");
    }

    /**
     * Writes back the fields read by loadPreferences. An empty ttsCloudConfig leaves the stored
     * config unchanged.
     */
    public void savePreferences() {
        saveTtsCloudConfig(this.ttsCloudConfig);
        TtsSpStore.getInstance().putStringValue("aliTtsVoice", this.voiceName);

        ILocalStorage sp = ServiceLocator.getService(ILocalStorageService.class)
                .get(SharePreferenceName.SharedPreferences.toString());
        sp.putString("tts_ticket", this.ticket);
    }

    /**
     * An empty or malformed tts config yields a default UploadConfig, so construction does not
     * fail on bad cloud data.
     */
    public final UploadConfig loadConfig() {
        String ttsCloudConfig = loadTtsCloudConfig();
        if (!TextUtils.isEmpty(ttsCloudConfig)) {
            try {
                return UploadConfig.fromJson(new JSONObject(ttsCloudConfig));
            } catch (JSONException e) {
                // Keep defaults when cloud config is malformed.
            }
        }
        return new UploadConfig();
    }

    /**
     * Returns the tts entry of the stored JSON as text. It returns an empty string when nothing is
     * stored, the JSON is unparsable or the key is missing. A tts object comes back as its JSON
     * text, which loadConfig parses.
     */
    public static String loadTtsCloudConfig() {

        ILocalStorage sp = ServiceLocator.getService(ILocalStorageService.class)
                .get(SharePreferenceName.APP_Cloud_Config.toString());
        String ttsCloudConfig = sp.getString("ajx_cloud_nativeDepend", null);

        if (TextUtils.isEmpty(ttsCloudConfig)) {
            return "";
        } else {
            try {
                JSONObject obj = new JSONObject(ttsCloudConfig);
                return obj.optString("tts");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Replaces the stored ajx_cloud_nativeDepend value with an object holding only the tts entry,
     * so other keys in the old value are not kept. Text that is not a JSON object is printed and
     * not stored.
     */
    public static void saveTtsCloudConfig(String ttsCloudConfig) {
        if (TextUtils.isEmpty(ttsCloudConfig)) {
            return;
        }
        try {
            JSONObject ttsObj = new JSONObject(ttsCloudConfig);
            JSONObject wrapper = new JSONObject();
            wrapper.put("tts", ttsObj);

            ILocalStorage sp = ServiceLocator.getService(ILocalStorageService.class)
                    .get(SharePreferenceName.APP_Cloud_Config.toString());
            sp.putString("ajx_cloud_nativeDepend",
                    wrapper.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the init result of the engine installed by switchToXfTts.
     */
    public interface InitResultCallback {
        /**
         * @param isSuccess whether XF init success
         */
        void onResult(boolean isSuccess);
    }
}
