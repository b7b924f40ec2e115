package com.amap.api.services.network;

import com.cynetia.navisdk.utils.AdapterEnv;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Resolves the "path://" resources of a map DSL to files under the app's ajx folder.
 * Holder.INSTANCE is the one resolver; its pattern finds the paths in a DSL string.
 */
public class MapDslPathResolver {
    public static final class Holder {
        public static final MapDslPathResolver INSTANCE = new MapDslPathResolver();
    }

    public final Pattern pathPattern = Pattern.compile("path://[^\"'\\s,)]+");

    public static String resolve(String path) {
        String relative = path.substring("path://".length());
        if (AdapterEnv.getApplication() == null) {
            return relative;
        }
        return new File(new File(AdapterEnv.getApplication().getFilesDir(), "ajx"), relative).getAbsolutePath();
    }
}
