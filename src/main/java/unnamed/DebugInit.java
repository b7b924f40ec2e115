package unnamed;

import android.app.Application;
import android.webkit.WebView;

/**
 * In a debug build of the config, web pages can be inspected.
 */
public final class DebugInit {
    private DebugInit() {
    }

    public static void init(Application application) {
        if (AppEnvironment.INSTANCE.getAppContext().getConfig().isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
