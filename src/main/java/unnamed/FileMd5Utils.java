package unnamed;

import java.io.File;

/**
 * MD5 as 32 lower-case hex digits (Md5Utils'); null when the file can't be read.
 */
public final class FileMd5Utils {
    private FileMd5Utils() {
    }

    public static String md5(String text) {
        return Md5Utils.stringToMd5(text);
    }

    public static String getFileMd5(String path) {
        return getFileMd5(new File(path));
    }

    public static String getFileMd5(File file) {
        return Md5Utils.fileToMd5(file);
    }
}
