package unnamed;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image from a URL into the pictures folder, off the main thread, and hands back on
 * the main thread whether a picture was saved (false for a failed download or data that is not an
 * image).
 */
public abstract class DownloadImageTask {

    public abstract void onResult(Boolean saved);

    public void execute(String imageUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = save(imageUrl);
            main.post(() -> onResult(saved));
        }, "DownloadImageTask").start();
    }

    static boolean save(String imageUrl) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            try (InputStream in = connection.getInputStream()) {
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            } finally {
                connection.disconnect();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth > 0) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        file.delete();
        return false;
    }
}
