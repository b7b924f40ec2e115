package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.valdevia.global.AMapAppGlobal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's audio session. Each user of the audio (play, record) sets its tag while active: the
 * first tag takes audio focus through AudioFocusHelper, ducking others when its state is true, and
 * removing the last one gives focus back. Phone call states reach the focus listeners as
 * onFocusError(state): 0 idle, 1 ringing, 2 in a call. It also keeps the position and duration of
 * the play in progress, in ms, and its progress.
 */
public class AudioSessionManager {
    private static AudioSessionManager instance;

    public final Map<String, Boolean> tags = new HashMap<>();
    public final List<AudioFocusListener> focusListeners = new CopyOnWriteArrayList<>();
    public volatile int position;
    public volatile int duration;
    public volatile float progress;

    public interface AudioFocusListener {
        void onFocusChange(int code);

        void onFocusError(int code, String message);
    }

    public static synchronized AudioSessionManager getInstance() {
        if (instance == null) {
            instance = new AudioSessionManager();
        }
        return instance;
    }

    private AudioSessionManager() {
        Context context = AMapAppGlobal.getApplication();
        TelephonyManager telephony = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            try {
                telephony.listen(new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        for (AudioFocusListener listener : focusListeners) {
                            listener.onFocusError(state, "call state " + state);
                        }
                    }
                }, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                AudioLog.warn("AudioSessionManager", "no call state: " + e.getMessage());
            }
        }
    }

    public void addFocusListener(AudioFocusListener listener) {
        focusListeners.add(listener);
    }

    public synchronized void setTagState(String tag, boolean duckOthers) {
        boolean first = tags.isEmpty();
        tags.put(tag, duckOthers);
        if (first) {
            AudioFocusHelper.requestAudioFocus(AMapAppGlobal.getApplication(), duckOthers);
        }
    }

    public synchronized void removeTag(String tag) {
        if (tags.remove(tag) != null && tags.isEmpty()) {
            AudioFocusHelper.abandonAudioFocus(AMapAppGlobal.getApplication());
        }
    }

    public void updatePlayback(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
