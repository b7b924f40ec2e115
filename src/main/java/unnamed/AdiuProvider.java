package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * The app's device id (adiu): made once and kept in SharedPreferences.
 */
public final class AdiuProvider {
    private AdiuProvider() {
    }

    public static synchronized String getAdiu(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("adiu", Context.MODE_PRIVATE);
        String adiu = sp.getString("adiu", null);
        if (adiu == null) {
            adiu = UUID.randomUUID().toString();
            // Written here and now, on the caller's thread: nothing waits on another thread under the lock.
            sp.edit().putString("adiu", adiu).commit();
        }
        return adiu;
    }

    public static String getId(Context context) {
        return getAdiu(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
