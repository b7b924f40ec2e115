package unnamed;

/**
 * The image loader's network policy bits: NO_CACHE skips the disk cache read, NO_STORE its write,
 * OFFLINE keeps the load to the disk cache, SYNC_DISK_WRITE writes it before the load returns.
 */
public final class LoadPolicy {
    public static final int NO_CACHE = 1;
    public static final int NO_STORE = 1 << 1;
    public static final int OFFLINE = 1 << 2;
    public static final int SYNC_DISK_WRITE = 1 << 3;

    private LoadPolicy() {
    }

    public static boolean isOfflineOnly(int policy) {
        return (policy & OFFLINE) != 0;
    }

    public static boolean shouldReadFromDiskCache(int policy) {
        return (policy & NO_CACHE) == 0;
    }

    public static boolean shouldWriteToDiskCache(int policy) {
        return (policy & NO_STORE) == 0;
    }

    public static boolean isSyncDiskWrite(int policy) {
        return (policy & SYNC_DISK_WRITE) != 0;
    }
}
