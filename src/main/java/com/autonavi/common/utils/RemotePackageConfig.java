package com.autonavi.common.utils;

import android.content.Context;

import unnamed.AppEnvironment;

/**
 * Which app this package is: the config value "packageType", 1 for the driver app.
 */
public final class RemotePackageConfig {
    private RemotePackageConfig() {
    }

    public static int getType(Context context) {
        try {
            return Integer.parseInt(AppEnvironment.INSTANCE.getAppContext().getConfig().getString("packageType", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
