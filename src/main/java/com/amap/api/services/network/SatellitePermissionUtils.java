package com.amap.api.services.network;

import android.app.Activity;
import android.content.Context;

import com.amap.bundle.blutils.PermissionUtil;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

import unnamed.SatellitePermissionCallback;

/**
 * The satellite message permissions of a support mode (bit 1 Tiantong, bit 2 BeiDou): whether
 * they are held, and asking for them from the top activity.
 */
public final class SatellitePermissionUtils {
    private SatellitePermissionUtils() {
    }

    private static String[] permissions(int mode) {
        List<String> list = new ArrayList<>();
        if ((mode & 1) != 0) {
            list.add("com.android.permission.SEND_TIANTONG_SMS");
            list.add("com.android.permission.RECEIVE_TIANTONG_SMS");
        }
        if ((mode & 2) != 0) {
            list.add("com.android.permission.SEND_BEIDOU_SMS");
            list.add("com.android.permission.RECEIVE_BEIDOU_SMS");
        }
        return list.toArray(new String[0]);
    }

    /** False for mode 0, where no satellite service can be used. */
    public static boolean hasPermissions(Context context, int mode) {
        String[] permissions = permissions(mode);
        return permissions.length > 0 && PermissionGrantUtils.allGranted(context, permissions);
    }

    public static void requestPermissions(int mode, SatellitePermissionCallback callback) {
        String[] permissions = permissions(mode);
        Activity activity = AMapAppGlobal.getTopActivity();
        if (permissions.length == 0 || activity == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        PermissionUtil.checkSelfPermission(activity, permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void callback(boolean granted) {
                if (callback != null) {
                    callback.onResult(granted);
                }
            }
        });
    }
}
