package unnamed;

import com.valdevia.android.network.api.IDownloadCallback;
import com.valdevia.android.network.api.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one patch file to its save path on a worker thread. A cancelled or failed download
 * leaves no file and ends in onError.
 */
public class PatchDownloader {
    private final String url;
    private final String savePath;
    private volatile boolean cancelled;

    public PatchDownloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public void cancel() {
        cancelled = true;
    }

    public void start(IDownloadCallback callback) {
        Schedulers.worker().execute(() -> download(callback));
    }

    private void download(IDownloadCallback callback) {
        File file = new File(savePath);
        int status = -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            status = conn.getResponseCode();
            if (status != 200) {
                callback.onError(1, status);
                return;
            }
            long total = conn.getContentLengthLong();
            callback.onStart(total, conn.getHeaderFields(), 1);
            file.getParentFile().mkdirs();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    callback.onProgressUpdate(total, done);
                }
            }
            if (cancelled) {
                file.delete();
                callback.onError(2, status);
                return;
            }
            callback.onFinish(new Result(status, savePath, null));
        } catch (Exception e) {
            AppLogger.error(e);
            file.delete();
            callback.onError(1, status);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
