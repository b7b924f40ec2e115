package com.amap.api.services.network;

import com.cynetia.navisdk.utils.AdapterEnv;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Resolves the "path://" resources of a map DSL to files under the app's ajx folder. nw.a.a is the
 * one resolver; its pattern finds the paths in a DSL string.
 */
public class nw {
    public static final class a {
        public static final nw a = new nw();
    }

    public final Pattern a = Pattern.compile("path://[^\"'\\s,)]+");

    public static String a(String path) {
        String relative = path.substring("path://".length());
        if (AdapterEnv.getApplication() == null) {
            return relative;
        }
        return new File(new File(AdapterEnv.getApplication().getFilesDir(), "ajx"), relative).getAbsolutePath();
    }
}
