package unnamed;

import com.valdevia.android.file.api.IFileManagerService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.File;

/**
 * The app's external files folder; its internal files folder when there is no external storage.
 */
@RouterService(interfaces = IFileManagerService.class, singleton = true)
public class FileManagerService implements IFileManagerService {
    private final AppContext appContext;

    public FileManagerService(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public File getExternalDir(String name) {
        File root = appContext.getContext().getExternalFilesDir(null);
        if (root == null) {
            root = appContext.getContext().getFilesDir();
        }
        File dir = name == null ? root : new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
