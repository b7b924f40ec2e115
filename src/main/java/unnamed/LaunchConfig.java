package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Launch settings of the app config: "singleInstance" makes the host hand every launch to the
 * running task.
 */
public class LaunchConfig {
    private final boolean singleInstance;

    private LaunchConfig(Context context) {
        this.singleInstance = Boolean.parseBoolean(
                AppEnvironment.INSTANCE.getAppContext().getConfig().getValue("singleInstance"));
    }

    public static LaunchConfig getInstance(Context context) {
        return new LaunchConfig(context);
    }

    public boolean isSingleInstance() {
        return singleInstance;
    }

    public static void handleDuplicateLaunch(Activity activity) {
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
