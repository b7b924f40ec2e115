package unnamed;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's files: its base folder, assets and text files.
 */
public final class AppFileUtil {
    private AppFileUtil() {
    }

    public static File getBaseDir() {
        return AMapAppGlobal.getApplication().getFilesDir();
    }

    /**
     * A folder is valid when it is a directory inside the app's base folder.
     */
    public static boolean isValidDir(String path) {
        try {
            File dir = new File(path);
            return dir.isDirectory() && dir.getCanonicalPath().startsWith(getBaseDir().getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The text of an asset, or null when it is missing.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
