package unnamed;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valdevia.global.AMapAppGlobal;

/**
 * The installed app's version, and the domain of its H5 pages (config "h5Domain").
 */
public class VersionInfo {
    public static final VersionInfo INSTANCE = new VersionInfo();

    public PackageInfo getVersion() {
        Application app = AMapAppGlobal.getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int getVersionCode() {
        return INSTANCE.getVersion().versionCode;
    }

    public static String getVersionName() {
        String name = INSTANCE.getVersion().versionName;
        return name == null ? "" : name;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getDomain() {
        return AppEnvironment.INSTANCE.getAppContext().getConfig().getString("h5Domain");
    }

    /**
     * Puts the app's H5 domain in place of the first host of a page url.
     */
    public static String replaceFirstDomainToSaasH5(String url) {
        String domain = getDomain();
        int start = url.indexOf("://");
        if (domain.isEmpty() || start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        return url.substring(0, start + 3) + domain + (end < 0 ? "" : url.substring(end));
    }
}
