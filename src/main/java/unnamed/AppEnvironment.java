package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The app's environment, set once at start: its AppContext and version.
 */
public final class AppEnvironment {
    public static final AppEnvironment INSTANCE = new AppEnvironment();

    private AppContext appContext;

    private AppEnvironment() {
    }

    public static void init(Application application) {
        INSTANCE.appContext = new AppContext(application);
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public String getVersionName() {
        Application app = appContext.getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
