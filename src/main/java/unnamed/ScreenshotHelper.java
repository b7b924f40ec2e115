/*
 * Captures a view as a JPEG in a screenshots folder under the app data directory and reports its
 * path to a JavaScript callback. captureActivitySnapshot applies this to an activity's whole
 * window. isIntentResolvable separately checks whether any activity can handle an intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.SnapshotUtil;
import com.autonavi.minimap.ajx3.util.StorageUtil;
import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenshotHelper {

    public final static File screenshotsDir = new File(StorageUtil.getAppDataDir(), "screenshots");

    public static File saveSnapshot(View rootView, String fileName, JsFunctionCallback callback) {
        if (!screenshotsDir.exists()) {
            screenshotsDir.mkdirs();
        }
        Bitmap bitmap = SnapshotUtil.getSnapShotByView(rootView);
        Map<String, String> paramMap = new HashMap<>();
        File resultFile = new File(screenshotsDir, fileName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(resultFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            if (callback != null) {
                paramMap.put("imgFilePath", "file://" + resultFile.getAbsolutePath());
                callback.callback(paramMap.toString());
            }
        } catch (Throwable e) {
            FileUtil.deleteFile(resultFile);
            if (callback != null) {
                callback.callback("");
            }
        } finally {
            IOUtil.closeQuietly(fos);
        }
        return resultFile;
    }

    /**
     * True when queryIntentActivities with MATCH_ALL finds at least one activity; a null or empty
     * list gives false.
     */
    public static boolean isIntentResolvable(@NonNull Context context,
                                             @NonNull Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Always saves as snapShot.jpg, so each capture overwrites the previous one.
     */
    public static void captureActivitySnapshot(Activity activity, JsFunctionCallback callback) {
        saveSnapshot(activity.getWindow().getDecorView().getRootView(),
                "snapShot", callback);
    }
}
