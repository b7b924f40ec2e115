package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * The cloud config values by key, as last received and kept in SharedPreferences. A switch is
 * open when its value is "1" or "true".
 */
@RouterService(interfaces = ICloudConfigService.class, singleton = true)
public class CloudConfigServiceImpl implements ICloudConfigService {
    private final SharedPreferences preferences;

    public CloudConfigServiceImpl(AppContext appContext) {
        preferences = appContext.getContext().getSharedPreferences("cloud_config", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isOpen(String key, boolean defaultValue) {
        String value = preferences.getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    @Override
    public String getStrConfig(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
