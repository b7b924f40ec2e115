package unnamed;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * The folder of the app's recordings, "audio" under its files folder.
 */
public class AudioUtils {
    public static File audioDir;

    public static synchronized void init() {
        if (audioDir == null) {
            audioDir = new File(AMapAppGlobal.getApplication().getFilesDir(), "audio");
            FileUtil.createDirectory(audioDir);
        }
    }

    /**
     * The path, without extension, of a recording with the given name.
     */
    public static String getFileName(String name) {
        init();
        return new File(audioDir, name).getAbsolutePath();
    }
}
