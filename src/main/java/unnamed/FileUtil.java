package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static String getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getAbsolutePath(String dir, String relativePath) {
        return new File(dir, relativePath).getAbsolutePath();
    }

    /**
     * Deletes a file or a folder with everything in it; a missing or null file is no error.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean createDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the file and its missing parent folders; an existing file is kept.
     */
    public static boolean createNewFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            createDirectory(parent);
        }
        return file.createNewFile();
    }
}
