package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Watches the main page: how long it stays shown each time, tracked when it is left.
 */
public final class PageMonitor {
    private static PageMonitor instance;

    private final View page;
    private long shownAt;

    private PageMonitor(View page) {
        this.page = page;
    }

    public static synchronized void init(View page) {
        instance = new PageMonitor(page);
    }

    public static synchronized PageMonitor getInstance() {
        return instance;
    }

    public void onResume() {
        shownAt = SystemClock.elapsedRealtime();
    }

    public void onPause() {
        if (shownAt > 0) {
            Analytics.track("native", "mainPageStay", "ms",
                    String.valueOf(SystemClock.elapsedRealtime() - shownAt) + " shown=" + page.isShown());
            shownAt = 0;
        }
    }
}
