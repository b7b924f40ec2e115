package unnamed;

import com.valdevia.android.apm.api.trace.inter.ITraceUploadConfig;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the trace records in order on one thread, each by the upload of its kind. Records made
 * before start are dropped; a refused upload is logged.
 */
public final class UploadManager {
    public static final int LIFECYCLE = 0;
    public static final int ERROR = 1;
    public static final int PERFORMANCE = 2;

    private static volatile ExecutorService executor;

    private UploadManager() {
    }

    public static synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static void upload(int kind, Map<String, Object> data) {
        ExecutorService running = executor;
        if (running == null) {
            return;
        }
        running.execute(() -> {
            ITraceUploadConfig upload = TraceManager.INSTANCE.getUploadConfig();
            ITraceUploadConfig.UploadCallback callback = (code, response) -> {
                if (code != 200) {
                    TraceLogHolder.e("trace_upload", kind + " failed: " + code + " " + response);
                }
            };
            if (kind == LIFECYCLE) {
                upload.uploadLifecycleData(data, callback);
            } else if (kind == ERROR) {
                upload.uploadErrorData(data, callback);
            } else {
                upload.uploadPerformanceData(data, callback);
            }
        });
    }
}
