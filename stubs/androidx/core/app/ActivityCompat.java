package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for androidx.core's ActivityCompat (androidx.core is not served): the platform calls
 * it wraps.
 */
public class ActivityCompat {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
