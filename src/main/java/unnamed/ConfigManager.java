package unnamed;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed H5 offline packages, one config per business key, kept in the shared storage.
 */
public class ConfigManager {
    private static final String KEY = "h5_outline_configs";
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Brings the offline package configs up to date with the packages shipped and installed.
     */
    public void init(Application application) {
        OfflineWebCache.initAsync();
    }

    public synchronized List<OfflineConfig> getConfigs() {
        List<OfflineConfig> configs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(OfflineWebCache.sharedStorage.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                configs.add(new OfflineConfig(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return configs;
    }

    public OfflineConfig findByUrl(String url) {
        for (OfflineConfig config : getConfigs()) {
            if (config.getBusinessKey().equals(url)) {
                return config;
            }
        }
        return null;
    }

    public void update(JSONObject element) {
        add(new OfflineConfig(element));
    }

    /**
     * Replaces the config of the same business key.
     */
    public synchronized void add(OfflineConfig config) {
        List<OfflineConfig> configs = getConfigs();
        configs.removeIf(c -> c.getBusinessKey().equals(config.getBusinessKey()));
        configs.add(config);
        save(configs);
    }

    public synchronized void remove(String key) {
        List<OfflineConfig> configs = getConfigs();
        configs.removeIf(c -> c.getBusinessKey().equals(key));
        save(configs);
    }

    public List<Integer> getH5IdList() {
        List<Integer> ids = new ArrayList<>();
        for (OfflineConfig config : getConfigs()) {
            ids.add(config.getH5Id());
        }
        return ids;
    }

    private void save(List<OfflineConfig> configs) {
        JSONArray array = new JSONArray();
        for (OfflineConfig config : configs) {
            array.put(config.toJson());
        }
        OfflineWebCache.sharedStorage.putString(KEY, array.toString());
    }
}
