package com.amap.api.services.network;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The so loader given to AppInterfaces: loads each native library once and answers whether it
 * is loaded. A library the device does not hold stays unloaded.
 */
public class SoLoader {
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public boolean load(String libName) {
        if (loaded.contains(libName)) {
            return true;
        }
        try {
            System.loadLibrary(libName);
            loaded.add(libName);
            return true;
        } catch (Throwable e) {
            SLog.w("SoLoader", "load", libName + ":" + e);
            return false;
        }
    }

    public boolean isLoaded(String libName) {
        return loaded.contains(libName);
    }
}
