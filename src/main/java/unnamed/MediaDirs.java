/*
 * Resolves, and creates when missing, the folder for a given MediaType beneath a base folder. The
 * base is js.a placed under the result of sx.c(). Each MediaType adds its own fixed relative path,
 * and a folder that can't be made yields an empty string rather than an exception.
 */
package unnamed;

import com.autonavi.common.utils.DebugConstant;

import java.io.File;
import java.util.Objects;

public final class MediaDirs {

    public enum MediaType {
        PHOTOGRAGH("photograph"),
        RECORD("record"),
        BASE_MEDIA_CAMERA("media/camera"),
        BASE_MEDIA_VIDEO("media/video"),
        ARCH_MEDIA_ALBUM("media/album"),
        AJX_MODULE_SNAPSHOT("media/snapshot"),
        AJX_MODULE_PHOTO("media/photo"),
        BASE_FILE_PICKER("media/filepicker");
        
        public final String path;

        private MediaType(String str) {
            this.path = str;
        }

        public final String getPath() {
            return this.path;
        }
    }

    /**
     * Returns the absolute path, or "" if the folder can't be created. A null mediaType returns ""
     * in release builds and throws when DebugConstant.DEBUG is set.
     */
    public static String getMediaDir(MediaType mediaType) {
        if (mediaType != null) {
            String str = "";
            File root = com.amap.api.services.a.sx.c();
            // When the root is null or missing, str stays "" and the media path is built under an
            // empty parent.
            if (root == null || !root.exists()) {
                Objects.toString(root);
            } else {
                File file = new File(root.getAbsolutePath(), com.amap.api.services.a.js.a);
                if (file.exists() || file.mkdirs()) {
                    str = file.getAbsolutePath();
                }
            }
            // For example, BASE_MEDIA_CAMERA under base B gives B/media/camera, and mkdirs creates
            // any missing intermediate folders.
            File file2 = new File(str, File.separator + mediaType.getPath());
            return file2.exists() || file2.mkdirs() ? file2.getAbsolutePath() : "";
        } else if (!DebugConstant.DEBUG) {
            return "";
        } else {
            throw new IllegalArgumentException("bu is null");
        }
    }
}
