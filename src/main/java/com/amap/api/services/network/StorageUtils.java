/*
 * Returns the bytes free to the app on the file system holding a path, or 0 when StatFs fails for
 * any reason.
 */
package com.amap.api.services.network;

import android.os.Build;
import android.os.StatFs;

public final class StorageUtils {
    public static long getAvailableStorage(String dirPath) {
        long availableBytes = 0L;
        try {
            StatFs stat = new StatFs(dirPath);
            if (Build.VERSION.SDK_INT >= 18) {
                availableBytes = stat.getAvailableBytes();
            } else {
                // Before API 18 the byte getter is absent, so block size times free blocks is
                // used, each widened to long first; 4096-byte blocks times 1,000,000 would
                // overflow int.
                availableBytes = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
            }
        } catch (Throwable e) {
        }
        return availableBytes;
    }
}
