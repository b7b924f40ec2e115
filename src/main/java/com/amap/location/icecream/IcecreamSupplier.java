package com.amap.location.icecream;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a plugin file through the SDK's network, one request per call on a worker thread.
 * The callback gets status 1 when the file is written, 3 when the download was cancelled and 0
 * on failure, with the HTTP status.
 */
public class IcecreamSupplier {
    private static final IcecreamSupplier INSTANCE = new IcecreamSupplier();
    private final Set<DownloadCallback> cancelled = Collections.newSetFromMap(new ConcurrentHashMap<DownloadCallback, Boolean>());

    public abstract static class DownloadCallback {
        public abstract void onFinish(int statusCode, int netCode, Throwable error);
    }

    public static IcecreamSupplier getInstance() {
        return INSTANCE;
    }

    public void downLoad(final HttpRequest request, final String path, final DownloadCallback callback) {
        cancelled.remove(callback);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int netCode = 0;
                try {
                    HttpResponse response = AmapContext.getNetwork().get(request);
                    netCode = response == null ? 0 : response.statusCode;
                    if (cancelled.remove(callback)) {
                        callback.onFinish(3, netCode, null);
                        return;
                    }
                    if (netCode != 200 || response.body == null) {
                        callback.onFinish(0, netCode, null);
                        return;
                    }
                    File file = new File(path);
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body);
                    }
                    callback.onFinish(1, netCode, null);
                } catch (Exception e) {
                    ALLog.w("IcecreamSupplier", "download", e);
                    callback.onFinish(0, netCode, e);
                }
            }
        });
    }

    public void cancel(DownloadCallback callback) {
        if (callback != null) {
            cancelled.add(callback);
        }
    }
}
