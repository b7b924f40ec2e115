package com.amap.api.services.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Permission checks: whether all of a set are granted, and the bluetooth set of this API level.
 */
public final class PermissionGrantUtils {
    private PermissionGrantUtils() {
    }

    public static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Null below Android 12, where bluetooth needs no runtime permission. */
    public static String[] getBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_ADVERTISE"};
        }
        return null;
    }
}
