/*
 * Computes MD5 digests of streams, files, byte arrays and UTF-8 strings, and renders them as hex
 * text whose case is chosen by the lower flag. Files go through the stream digest, while byte
 * arrays and strings are digested in a single update. The methods that take a default catch every
 * exception and return that default. The short forms pass null as the default and request lower
 * case.
 */
package unnamed;

import com.autonavi.minimap.HostKeep;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

@HostKeep
public class Md5Utils {
    /**
     * Reads in 4096-byte chunks until read returns -1. The stream is neither reset nor closed
     * here, and a read failure propagates to the caller.
     */
    public static byte[] md5Digest(InputStream inputStream) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return digest.digest();
            }
            digest.update(buffer, 0, read);
        }
    }

    public static String fileToMd5(File file) {
        return fileToMd5OrDefault(file, null, true);
    }

    public static String bytesToMd5(byte[] bytes, String defaultValue, boolean lower) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return com.amap.api.services.a.HexEncoder.encode(digest.digest(), lower);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    public static String fileToMd5OrDefault(File file, String defaultValue, boolean lower) {
        FileInputStream fileInputStream = null;
        try {
            // A missing or unreadable file throws inside the try and yields defaultValue, and the
            // finally block closes the stream on every path.
            fileInputStream = new FileInputStream(file);
            return streamToMd5(fileInputStream, lower);
        } catch (Exception unused) {
            return defaultValue;
        } finally {
            com.autonavi.utils.io.IOUtil.closeQuietly(fileInputStream);
        }
    }

    public static String streamToMd5(InputStream inputStream, boolean lower) throws Exception {
        return com.amap.api.services.a.HexEncoder.encode(md5Digest(inputStream), lower);
    }

    public static String stringToMd5(String text) {
        return stringToMd5OrDefault(text, null, true);
    }

    public static String stringToMd5OrDefault(String text, String defaultValue, boolean lower) {
        try {
            // A null text throws inside the try and also yields defaultValue.
            return bytesToMd5(text.getBytes("UTF-8"), defaultValue, lower);
        } catch (Exception unused) {
            return defaultValue;
        }
    }
}
