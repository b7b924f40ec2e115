package unnamed;

import android.content.Context;

/**
 * The app must not go on when it is found hooked on its return to foreground.
 */
public final class BackgroundChecker {
    private BackgroundChecker() {
    }

    public static boolean shouldExit(Context context) {
        return HookDetector.INSTANCE.isProxyHooked() || HookDetector.INSTANCE.isFilesDirDeep(context);
    }
}
