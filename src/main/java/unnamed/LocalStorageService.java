package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.android.localstorage.api.interfaces.ILocalStorage;
import com.valdevia.android.localstorage.api.interfaces.ILocalStorageService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.Map;
import java.util.Set;

/**
 * Each store is the SharedPreferences file of its name.
 */
@RouterService(interfaces = ILocalStorageService.class, singleton = true)
public class LocalStorageService implements ILocalStorageService {
    private final AppContext appContext;

    public LocalStorageService(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public ILocalStorage get(String name) {
        return new Storage(appContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    static class Storage implements ILocalStorage {
        private final SharedPreferences sp;

        Storage(SharedPreferences sp) {
            this.sp = sp;
        }

        @Override
        public void putString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }

        @Override
        public void putInt(String key, int value) {
            sp.edit().putInt(key, value).apply();
        }

        @Override
        public void putLong(String key, long value) {
            sp.edit().putLong(key, value).apply();
        }

        @Override
        public void putBoolean(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }

        @Override
        public void remove(String key) {
            sp.edit().remove(key).apply();
        }

        @Override
        public void clear() {
            sp.edit().clear().apply();
        }

        @Override
        public Map<String, ?> getAll() {
            return sp.getAll();
        }

        @Override
        public String getString(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        @Override
        public Set<String> getStringSet(String key, Set<String> defValues) {
            return sp.getStringSet(key, defValues);
        }

        @Override
        public int getInt(String key, int defValue) {
            return sp.getInt(key, defValue);
        }

        @Override
        public long getLong(String key, long defValue) {
            return sp.getLong(key, defValue);
        }

        @Override
        public float getFloat(String key, float defValue) {
            return sp.getFloat(key, defValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            return sp.getBoolean(key, defValue);
        }

        @Override
        public boolean contains(String key) {
            return sp.contains(key);
        }

        @Override
        public Editor edit() {
            return sp.edit();
        }

        @Override
        public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            sp.registerOnSharedPreferenceChangeListener(listener);
        }

        @Override
        public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            sp.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }
}
