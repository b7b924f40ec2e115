package com.amap.location.support.header;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.amap.location.support.AmapContext;

/**
 * The request header values of the location SDK: what the host app and the device say about
 * themselves.
 */
public final class HeaderConfig {
    /** 0 is the map app itself; the SDK's other products set theirs. */
    private static int productId = 0;
    private static String adCode = "";
    private static String license = "";
    private static String mapkey = "";
    private static String dic = "";
    private static final String COLL_VERSION = "v75";

    private HeaderConfig() {
    }

    public static int getProductId() {
        return productId;
    }

    public static String getAdCode() {
        return adCode;
    }

    public static void setAdCode(String code) {
        adCode = code == null ? "" : code;
    }

    public static String getLicense() {
        return license;
    }

    public static String getMapkey() {
        return mapkey;
    }

    public static String getDic() {
        return dic;
    }

    public static String getCollVersion() {
        return COLL_VERSION;
    }

    public static int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageName() {
        Context context = AmapContext.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getProductVersion() {
        Context context = AmapContext.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        Context context = AmapContext.getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        }
        return getPackageName();
    }
}
