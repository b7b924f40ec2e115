package unnamed;

import android.text.TextUtils;

import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * The cloud config values by key, as the cloud-control config last fetched them. A switch is open
 * when its value is "1" or "true".
 */
@RouterService(interfaces = ICloudConfigService.class, singleton = true)
public class CloudConfigServiceImpl implements ICloudConfigService {
    @Override
    public boolean isOpen(String key, boolean defaultValue) {
        String value = getStrConfig(key, null);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    @Override
    public String getStrConfig(String key, String defaultValue) {
        String value = com.amap.bundle.cloudconfig.CloudConfigServiceImpl.getInstance().getModuleConfig(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
