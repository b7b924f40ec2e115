package com.amap.location.support.icecream;

import com.amap.location.support.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class IceCreamFileUtils {
    private IceCreamFileUtils() {
    }

    /** Where downloaded plugins are kept. */
    public static String getPluginsRootPath() {
        return FileUtils.getInnerStoragePath() + File.separator + "icecream";
    }

    /** The file's MD5, as hex, equals md5 (case ignored). */
    public static boolean checkFileMD5(File file, String md5) {
        if (file == null || md5 == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
