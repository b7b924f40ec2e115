package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valdevia.global.AMapAppGlobal;

/**
 * Hands an intent to the app's own activities: from the top activity, or as a new task.
 */
public final class IntentLauncher {
    private IntentLauncher() {
    }

    public static void launch(Intent intent) {
        Activity top = AMapAppGlobal.getTopActivity();
        Context context = top != null ? top : AMapAppGlobal.getApplication();
        intent.setPackage(context.getPackageName());
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
