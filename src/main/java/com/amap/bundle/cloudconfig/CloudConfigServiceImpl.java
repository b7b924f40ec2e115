package com.amap.bundle.cloudconfig;

import com.amap.api.services.network.AppPreferences;
import com.amap.cloudconfig.api.ICloudConfigListener;
import com.amap.cloudconfig.api.ICloudConfigService;
import com.cynetia.solution.cloudconfig.CloudConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.LegacyCloudConfigListener;

/**
 * The app's cloud-config service, backed by CloudConfigManager: a module's config is the value
 * last fetched for its key (kept in "log_cloud_control_space", or given by addKeyValue), and a
 * module listener is CloudConfigManager's listener of that key.
 */
public final class CloudConfigServiceImpl implements ICloudConfigService {
    private static final CloudConfigServiceImpl INSTANCE = new CloudConfigServiceImpl();

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Map<Object, CloudConfigManager.CloudConfigListener> bridges = new ConcurrentHashMap<>();

    public static CloudConfigServiceImpl getInstance() {
        return INSTANCE;
    }

    public void addKeyValue(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    @Override
    public String getModuleConfig(String moduleId) {
        String value = values.get(moduleId);
        return value != null ? value : AppPreferences.get("log_cloud_control_space").getString(moduleId, "");
    }

    @Override
    public String getModuleConfigSync(String moduleId) {
        return getModuleConfig(moduleId);
    }

    @Override
    public void removeModuleConfigCache(String moduleId) {
        values.remove(moduleId);
    }

    @Override
    public void updateModuleConfig(String moduleId) {
        CloudConfigManager.getInstance().init();
    }

    @Override
    public void uploadLog(String log) {
        com.amap.api.services.network.SLog.i("sctxCloudConfig", "uploadLog", log);
    }

    @Override
    public void addListener(String moduleId, LegacyCloudConfigListener listener) {
        listen(moduleId, listener, value -> listener.onConfigResult(value));
    }

    @Override
    public void removeListener(String moduleId, LegacyCloudConfigListener listener) {
        unlisten(moduleId, listener);
    }

    @Override
    public void addListener(String moduleId, ICloudConfigListener listener) {
        listen(moduleId, listener, value -> listener.onConfigChanged(moduleId, value));
    }

    @Override
    public void removeListener(String moduleId, ICloudConfigListener listener) {
        unlisten(moduleId, listener);
    }

    private void listen(String moduleId, Object listener, CloudConfigManager.CloudConfigListener bridge) {
        if (listener == null) {
            return;
        }
        CloudConfigManager.CloudConfigListener tracked = value -> {
            values.put(moduleId, value);
            bridge.onCloudConfigUpdate(value);
        };
        bridges.put(listener, tracked);
        CloudConfigManager.getInstance().configListeners.put(moduleId, tracked);
    }

    private void unlisten(String moduleId, Object listener) {
        if (listener == null) {
            return;
        }
        CloudConfigManager.CloudConfigListener bridge = bridges.remove(listener);
        if (bridge != null) {
            CloudConfigManager.getInstance().configListeners.remove(moduleId, bridge);
        }
    }
}
