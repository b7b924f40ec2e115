package unnamed;

import java.io.File;

/**
 * The record service's folder, "record" under the app's files folder.
 */
public class RecordStorage {

    public static String getRecordDir(AppContext context) {
        return new File(context.getContext().getFilesDir(), "record").getAbsolutePath();
    }
}
