package unnamed;

import android.app.Application;

public final class AnalyticsInit {
    private AnalyticsInit() {
    }

    public static void init(Application application) {
        Analytics.init();
    }
}
