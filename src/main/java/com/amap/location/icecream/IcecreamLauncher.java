package com.amap.location.icecream;

import com.amap.location.support.icecream.IcecreamInfo;
import com.amap.location.support.icecream.IcecreamUtils;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts verified local plugins: loads each one's main class, which PluginClassLoader then hands
 * to its users; free() lets them go.
 */
public class IcecreamLauncher {
    private final JSONObject config;
    private final Map<String, Class<?>> launched = new HashMap<>();

    public IcecreamLauncher(JSONObject config) {
        this.config = config;
    }

    public synchronized void launch(List<IcecreamInfo> infos) {
        if (infos == null) {
            return;
        }
        for (IcecreamInfo info : infos) {
            Class<?> main = IcecreamUtils.loadIceCreamMainClass(info);
            if (main != null) {
                launched.put(info.name, main);
            } else {
                ALLog.i("icecream", "plugin not launched: " + info.name);
            }
        }
    }

    public synchronized void free() {
        launched.clear();
    }
}
