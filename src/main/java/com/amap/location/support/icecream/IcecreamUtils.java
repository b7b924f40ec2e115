package com.amap.location.support.icecream;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;

import java.io.File;

import dalvik.system.DexClassLoader;

public final class IcecreamUtils {
    private IcecreamUtils() {
    }

    /** The plugin's main class, loaded from its downloaded file; null when it is not there. */
    public static Class<?> loadIceCreamMainClass(IcecreamInfo info) {
        if (info == null || info.mainClass == null || info.mainClass.isEmpty()) {
            return null;
        }
        File file = new File(IceCreamFileUtils.getPluginsRootPath(), info.name);
        if (!file.isFile()) {
            return null;
        }
        try {
            File opt = AmapContext.getContext().getDir("icecream_dex", 0);
            DexClassLoader loader = new DexClassLoader(file.getPath(), opt.getPath(), null,
                    IcecreamUtils.class.getClassLoader());
            return loader.loadClass(info.mainClass);
        } catch (Throwable e) {
            ALLog.e("IcecreamUtils", e);
            return null;
        }
    }
}
