package com.amap.location.support.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public final class GZipUtils {
    private GZipUtils() {
    }

    /** data gzipped; null when data is null or compressing fails. */
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }
}
