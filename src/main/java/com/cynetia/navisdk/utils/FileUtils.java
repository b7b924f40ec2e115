package com.cynetia.navisdk.utils;

import android.content.Context;

import java.io.File;

/**
 * App-specific folders: the external files folder of a name, or the internal one when external
 * storage is not there.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getExternalFilesDirPath(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        return dir.getAbsolutePath();
    }
}
