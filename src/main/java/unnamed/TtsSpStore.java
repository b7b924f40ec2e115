package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.android.tts.api.inter.ITtsSpManager;
import com.valdevia.global.AMapAppGlobal;

/**
 * The TTS settings (voice, asset version, ticket), kept in the app's SharedPreferences "tts_sp".
 */
public class TtsSpStore implements ITtsSpManager {
    private static final TtsSpStore INSTANCE = new TtsSpStore();

    public static TtsSpStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AMapAppGlobal.getApplication().getSharedPreferences("tts_sp", Context.MODE_PRIVATE);
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    @Override
    public void putStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    @Override
    public String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    @Override
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    @Override
    public void putLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    @Override
    public long getLongValue(String key, long def) {
        return prefs().getLong(key, def);
    }
}
