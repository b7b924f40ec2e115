/*
 * Static helpers that share one lazily fetched AudioManager. requestAudioFocus asks for transient
 * focus, either ducking or exclusive, and stores the listener and, on Android O and later, the
 * AudioFocusRequest. abandonAudioFocus releases whatever is stored and then clears it. Each
 * request overwrites the stored pair, so abandoning releases only the latest one. The status bar
 * height is looked up once and cached separately.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHelper {
    public static AudioManager audioManager;

    public static AudioManager.OnAudioFocusChangeListener focusListener;
    public static AudioFocusRequest focusRequest;
    /**
     * Cached pixel height, where 0 means not yet found; if the dimension resource is missing,
     * every call repeats the lookup.
     */
    public static int cachedStatusBarHeight;

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = cachedStatusBarHeight;
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        // Looks up the platform status_bar_height dimension by name. getIdentifier returns 0 when
        // it is absent, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight2 = 0;
        if (resourceId > 0) {
            statusBarHeight2 = context.getResources().getDimensionPixelSize(resourceId);
        }
        cachedStatusBarHeight = statusBarHeight2;
        return cachedStatusBarHeight;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void requestAudioFocus(Context context, boolean duckOthers) {
        if (context == null) {
            return;
        }
        try {
            // The AudioManager is fetched from the first non-null context and reused by later
            // calls, including abandonAudioFocus.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager == null) {
                return;
            }
            // A new listener is stored on each request so that the pre-O abandon call can pass the
            // same instance that was registered.
            focusListener = focusChange -> {
            };
            // Android O and later take an AudioFocusRequest, which is kept because abandoning
            // needs that same object; delayed focus gain is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusRequest = new AudioFocusRequest.Builder(
                        duckOthers ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                                : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
                audioManager.requestAudioFocus(focusRequest);
            } else {
                // Older releases take the listener, the music stream and the focus hint directly.
                if (duckOthers) {
                    audioManager.requestAudioFocus(focusListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                } else {
                    audioManager.requestAudioFocus(focusListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // Any failure is handed to NetworkErrors.rethrowIfNotNetwork instead of propagating
            // from here.
            NetworkErrors.rethrowIfNotNetwork(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void abandonAudioFocus(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
                // Clearing the stored request and listener makes a second abandon call a no-op.
                focusRequest = null;
            } else if (focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
            focusListener = null;
        } catch (Exception e) {
            NetworkErrors.rethrowIfNotNetwork(e);
        }
    }

}
