package unnamed;

/**
 * Spaces the offline-package refreshes that the launcher asks for: at most one per interval.
 */
public class UpdateScheduler {
    private static final long INTERVAL = 30 * 60 * 1000;
    private static final UpdateScheduler INSTANCE = new UpdateScheduler();

    private long lastUpdate;

    public static UpdateScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized boolean shouldUpdate() {
        return lastUpdate == 0 || System.currentTimeMillis() - lastUpdate > INTERVAL;
    }

    public synchronized void onUpdateFinished() {
        lastUpdate = System.currentTimeMillis();
    }
}
