package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

/**
 * Reports a debuggable build or an attached debugger.
 */
public final class DebugChecker {
    private DebugChecker() {
    }

    public static void check(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        boolean attached = Debug.isDebuggerConnected();
        if (debuggable || attached) {
            Analytics.track("native", "debugCheck", "debuggable=" + debuggable, "debugger=" + attached);
        }
    }
}
