package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valdevia.global.AMapAppGlobal;

/**
 * Checks made before the host screen is set up. A launcher start that lands on top of the app's
 * running task is blocked: that screen finishes, and the task already running is shown.
 */
public class DeviceCheck {
    public final Activity activity;
    public boolean exiting;

    public DeviceCheck(Activity activity) {
        this.activity = activity;
    }

    public boolean shouldBlock() {
        Intent intent = activity.getIntent();
        if (!activity.isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            exiting = true;
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The SDKs start in the app's main process alone.
     */
    public static boolean shouldSkipInit() {
        Application app = AMapAppGlobal.getApplication();
        return !app.getPackageName().equals(ProcessNameHelper.INSTANCE.getProcessName(app));
    }
}
