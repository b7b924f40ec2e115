package com.amap.api.services.network;

import android.content.Context;

import java.io.File;

/** The mock case cache folder under the app's cache dir, made on first use. */
public class MockCaseCache {
    public static File getDir() {
        Context context = SdkContext.get();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "mock_case");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
