package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdevia.global.AMapAppGlobal;

public final class NetworkType {
    private NetworkType() {
    }

    /**
     * The active network's type, such as "WIFI" or "MOBILE", or "NONE" without one.
     */
    public static String getTypeName() {
        ConnectivityManager cm = (ConnectivityManager) AMapAppGlobal.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
