package unnamed;

import java.io.File;

/**
 * An offline package is valid when its extracted directory holds files; check removes the
 * package directories that are not.
 */
public final class ArchiveChecker {
    private ArchiveChecker() {
    }

    public static boolean isValid(String path) {
        String[] files = new File(path).list();
        return files != null && files.length > 0;
    }

    public static void check() {
        File[] packages = OfflineWebCache.getWebCacheDir().listFiles(File::isDirectory);
        if (packages == null) {
            return;
        }
        for (File dir : packages) {
            if (!isValid(dir.getAbsolutePath())) {
                dir.delete();
            }
        }
    }
}
