package unnamed;

import java.io.File;

/**
 * Builds a {@link DiskStore} in a directory that is supplied lazily.
 */
public class CacheBuilder implements DiskStore.Factory {
    public final long maxSize;
    public final DirectoryProvider directoryProvider;

    public CacheBuilder(DirectoryProvider directoryProvider, long maxSize) {
        this.maxSize = maxSize;
        this.directoryProvider = directoryProvider;
    }

    @Override
    public DiskStore build() {
        File cacheDir = directoryProvider.getDirectory();
        if (cacheDir == null) {
            return null;
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return null;
        }
        return FileDiskStore.create(cacheDir, maxSize);
    }

    /**
     * An interface for lazily creating a directory where the disk cache will be stored.
     */
    public interface DirectoryProvider {
        File getDirectory();
    }
}
