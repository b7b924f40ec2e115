package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.valdevia.global.AMapAppGlobal;

/**
 * The running app as the share modules see it. The messages that the modules send to the host
 * are shown to the user.
 */
public class ShareHost implements AppHost {
    public String dic;

    @Override
    public Application getApplication() {
        return AMapAppGlobal.getApplication();
    }

    @Override
    public Activity getActivity() {
        return AMapAppGlobal.getTopActivity();
    }

    /**
     * The app is known to the share SDKs by its package name.
     */
    @Override
    public String getAppKey() {
        return getApplication().getPackageName();
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getVersion() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getDic() {
        return dic;
    }

    @Override
    public boolean isDebug() {
        return (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void setDic(String mapCode) {
        dic = mapCode;
        Toast.makeText(getApplication(), mapCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUserId(String userId) {
        Toast.makeText(getApplication(), userId, Toast.LENGTH_SHORT).show();
    }
}
