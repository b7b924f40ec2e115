package unnamed;

import java.io.File;

public final class FileDeleter {
    private FileDeleter() {
    }

    /**
     * Deletes a file or a folder with its contents; null is ignored.
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
