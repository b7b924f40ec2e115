/*
 * Creates a plugin object of type T chosen by cloud configuration. getPluginLoader reads the entry
 * named "list_" + base name + "_" + type and accepts it only if its "t" field matches the
 * requested type. It then builds the plugin info from that entry and hands it to
 * loadPluginLocator. loadPluginLocator loads the plugin's main class and instantiates it
 * reflectively. Every failure on this path ends in null rather than an exception.
 */
package com.amap.location.support.icecream;

import com.amap.location.support.BuildConfig;
import com.amap.location.support.cloud.PluginCloudManager;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

/**
 * 插件类加载器
 *
 * @param <T> 加载类型
 */
public class PluginClassLoader<T> {
    private static final String TAG = "PluginLoader";

    private String mBaseName;

    public PluginClassLoader(String baseName) {
        mBaseName = baseName;
    }

    /**
     * 创建指定类型的插件加载类
     *
     * @param icecream 插件信息
     * @return 插件加载类
     */
    private T loadPluginLocator(IcecreamInfo icecream) {
        try {
            Class<?> loaderClass = IcecreamUtils.loadIceCreamMainClass(icecream);
            if (loaderClass != null) {
                // newInstance needs an accessible no-argument constructor. Its failures, and any
                // class-loading error, are caught as Throwable below and yield null.
                Object locator = loaderClass.newInstance();
                if (locator != null) {
                    ALLog.s(TAG, "loader class " + locator.getClass().getName());

                    // The cast is unchecked because of erasure. A class of the wrong type is not
                    // detected here; it surfaces only when the caller uses the result as T.
                    return (T) locator;
                }
            } else {
                ALLog.s(TAG, "loader class fail:" + icecream.name);
            }
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }

        return null;
    }

    /**
     * 创建插件加载类
     *
     * @param type 插件类型
     * @return 插件加载类
     */
    public T getPluginLoader(String type) {
        try {
            // The key is built from the base name and type. For example, base "loc" and type
            // "gnss" give "list_loc_gnss". An empty object is passed as the fallback value.
            JSONObject config = PluginCloudManager.getInstance()
                    .getCloud("list_" + mBaseName + "_" + type, new JSONObject());

            if (BuildConfig.DEBUG) {
                ALLog.d(TAG, "list_" + mBaseName + "_" + type + " cloud:" + config.toString());
            }

            // A missing "t" defaults to "". An empty or mismatched entry therefore skips loading
            // and reaches the final return null.
            if (config.optString("t", "").equals(type)) {
                T loader = loadPluginLocator(IcecreamInfo.buildIcecream(config));
                if (BuildConfig.DEBUG) {
                    ALLog.d(TAG, "loadPluginLocator:" + (loader == null ? "null" : loader.getClass().getName()));
                }

                return loader;
            }
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
        if (BuildConfig.DEBUG) {
            ALLog.d(TAG, "create plugin locator " + type + " fail");
        }
        return null;
    }
}
