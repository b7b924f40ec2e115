package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * What a service gets from the app: the Application, the app config and the page actions.
 */
public class AppContext {
    private final Application application;
    private final AppConfig config;
    private final ActionProvider actionProvider = new ActionProvider();

    public AppContext(Application application) {
        this.application = application;
        this.config = new AppConfig(application);
    }

    public Application getApplication() {
        return application;
    }

    public Application getApp() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public AppConfig getConfig() {
        return config;
    }

    public ActionProvider getActionProvider() {
        return actionProvider;
    }

    /**
     * The app's signing certificate as hex, or "" when the package has none.
     */
    public String getSign() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures == null || info.signatures.length == 0 ? "" : info.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public Context getApplicationContext() {
        return application;
    }
}
