package com.amap.location.support.fence;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Keeps a fence file from the cloud: downloads it from getUrl() (per city when isCityFence,
 * adding the city's adcode), keeps it for retentionHours in folder, and hands the file to
 * parseFence on the looper when it is first used or has been downloaded again.
 */
public abstract class FenceLoader {
    /** The least time between two failed downloads. */
    private static final long RETRY_MILLIS = 10 * 60 * 1000L;

    private final String name;
    private final String folder;
    private final long retentionMillis;
    private final AmapHandler handler;
    private String loadedKey;
    private volatile boolean downloading;
    private long lastAttempt = -RETRY_MILLIS;
    private AmapLocation lastLocation;

    public FenceLoader(String name, String folder, AmapLooper looper) {
        this(name, folder, 24, looper);
    }

    public FenceLoader(String name, String folder, int retentionHours, AmapLooper looper) {
        this.name = name;
        this.folder = folder;
        this.retentionMillis = retentionHours * 3600 * 1000L;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public abstract String getUrl();

    public abstract void parseFence(File file, AmapLocation location);

    public abstract boolean isCityFence();

    private String key() {
        return isCityFence() ? HeaderConfig.getAdCode() : name;
    }

    private File fileOf(String key) {
        return new File(folder, name + "_" + key);
    }

    public void onLocationChanged(final AmapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                lastLocation = location;
                String key = key();
                if (key == null || key.isEmpty()) {
                    return;
                }
                File file = fileOf(key);
                boolean fresh = file.isFile()
                        && System.currentTimeMillis() - file.lastModified() < retentionMillis;
                if (fresh && !key.equals(loadedKey)) {
                    loadedKey = key;
                    parseFence(file, location);
                } else if (!fresh && AmapContext.getPlatformStatus().getElapsedRealtime() - lastAttempt >= RETRY_MILLIS) {
                    download(key);
                }
            }
        });
    }

    /** Downloads the fence file again now. */
    public void loadFence() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String key = key();
                if (key != null && !key.isEmpty()) {
                    download(key);
                }
            }
        });
    }

    private void download(final String key) {
        final String url = getUrl();
        if (downloading || url == null || url.isEmpty()) {
            return;
        }
        downloading = true;
        lastAttempt = AmapContext.getPlatformStatus().getElapsedRealtime();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest request = new HttpRequest();
                    request.url = isCityFence() ? url + (url.contains("?") ? "&" : "?") + "adcode=" + key : url;
                    HttpResponse response = AmapContext.getNetwork().get(request);
                    if (response == null || response.statusCode != 200 || response.body == null) {
                        return;
                    }
                    final File file = fileOf(key);
                    final File tmp = new File(file.getPath() + ".tmp");
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(tmp)) {
                        out.write(response.body);
                    }
                    if (!tmp.renameTo(file)) {
                        tmp.delete();
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadedKey = key;
                            parseFence(file, lastLocation);
                        }
                    });
                } catch (Exception e) {
                    ALLog.e("FenceLoader", e);
                } finally {
                    downloading = false;
                }
            }
        });
    }
}
