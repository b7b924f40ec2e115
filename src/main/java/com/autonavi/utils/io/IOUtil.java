package com.autonavi.utils.io;

import java.io.Closeable;

public final class IOUtil {
    private IOUtil() {
    }

    /**
     * Closes a stream that may be null, ignoring the error of closing it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
