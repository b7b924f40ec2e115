package com.autonavi.minimap.ajx3.util;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * Stand-in for the AJX3 engine's storage helper: the app's data folder is its files folder.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static File getAppDataDir() {
        return AMapAppGlobal.getApplication().getFilesDir();
    }
}
