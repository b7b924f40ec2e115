package unnamed;

import com.autonavi.minimap.HostKeep;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

@HostKeep
public class Md5Utils {
    public static byte[] md5Digest(InputStream inputStream) throws Exception {
        MessageDigest instance = MessageDigest.getInstance("MD5");
        // Reads in 4096-byte chunks, so the whole stream is never held in memory. The caller owns
        // the stream, and this method does not close it.
        byte[] bArr = new byte[4096];
        while (true) {
            int read = inputStream.read(bArr);
            if (read == -1) {
                return instance.digest();
            }
            instance.update(bArr, 0, read);
        }
    }

    /**
     * Returns null when the file cannot be opened or read.
     */
    public static String fileToMd5(File file) {
        return fileToMd5OrDefault(file, null, true);
    }

    public static String bytesToMd5(byte[] bArr, String str, boolean z) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bArr);
            return com.amap.api.services.a.HexEncoder.encode(instance.digest(), z);
        } catch (Exception unused) {
            // Any failure here returns the supplied default instead of throwing.
            return str;
        }
    }

    public static String fileToMd5OrDefault(File file, String str, boolean z) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            return streamToMd5(fileInputStream, z);
        } catch (Exception unused) {
            return str;
        } finally {
            // Runs on every path. fileInputStream is still null if the file could not be opened.
            com.autonavi.utils.io.IOUtil.closeQuietly(fileInputStream);
        }
    }

    public static String streamToMd5(InputStream inputStream, boolean z) throws Exception {
        return com.amap.api.services.a.HexEncoder.encode(md5Digest(inputStream), z);
    }

    public static String stringToMd5(String str) {
        return stringToMd5OrDefault(str, null, true);
    }

    public static String stringToMd5OrDefault(String str, String str2, boolean z) {
        try {
            // A null string throws inside this try and also yields the default.
            return bytesToMd5(str.getBytes("UTF-8"), str2, z);
        } catch (Exception unused) {
            return str2;
        }
    }
}
