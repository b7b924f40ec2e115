package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.android.localstorage.api.interfaces.ILocalStorage;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.Map;
import java.util.Set;

/**
 * Each named store is the app's SharedPreferences file of that name.
 */
@RouterService(interfaces = ILocalStorageService.class, singleton = true)
public class LocalStorageServiceImpl implements ILocalStorageService {
    private final Context context;

    public LocalStorageServiceImpl(AppContext appContext) {
        this.context = appContext.getContext();
    }

    @Override
    public ILocalStorage get(String name) {
        return new Storage(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    static class Storage implements ILocalStorage {
        private final SharedPreferences prefs;

        Storage(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        @Override
        public void putInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }

        @Override
        public void putLong(String key, long value) {
            prefs.edit().putLong(key, value).apply();
        }

        @Override
        public void putBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }

        @Override
        public void remove(String key) {
            prefs.edit().remove(key).apply();
        }

        @Override
        public void clear() {
            prefs.edit().clear().apply();
        }

        @Override
        public Map<String, ?> getAll() {
            return prefs.getAll();
        }

        @Override
        public String getString(String key, String defValue) {
            return prefs.getString(key, defValue);
        }

        @Override
        public Set<String> getStringSet(String key, Set<String> defValues) {
            return prefs.getStringSet(key, defValues);
        }

        @Override
        public int getInt(String key, int defValue) {
            return prefs.getInt(key, defValue);
        }

        @Override
        public long getLong(String key, long defValue) {
            return prefs.getLong(key, defValue);
        }

        @Override
        public float getFloat(String key, float defValue) {
            return prefs.getFloat(key, defValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            return prefs.getBoolean(key, defValue);
        }

        @Override
        public boolean contains(String key) {
            return prefs.contains(key);
        }

        @Override
        public Editor edit() {
            return prefs.edit();
        }

        @Override
        public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            prefs.registerOnSharedPreferenceChangeListener(listener);
        }

        @Override
        public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }
}
