package com.amap.api.services.network;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * A persistent string cache: the file {name} in the folder path, read once as key=value lines.
 * A missing file is an empty cache.
 */
public class PersistentStringCache {
    private final Properties values = new Properties();

    public PersistentStringCache(Context context, String name, String path) {
        File file = new File(path, name);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (Exception ignored) {
            }
        }
    }

    public String get(String key, String def) {
        return values.getProperty(key, def);
    }
}
