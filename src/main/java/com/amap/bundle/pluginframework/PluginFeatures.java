package com.amap.bundle.pluginframework;

import com.amap.bundle.pluginframework.hub.Archive;
import com.amap.bundle.pluginframework.hub.fetch.FetchError;
import com.amap.bundle.pluginframework.hub.fetch.IFetchCallback;
import com.autonavi.bundle.hostlib.api.pluginframework.fetch.FetchParam;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppContextService;
import unnamed.ServiceLocator;

/**
 * The app's plugin downloads: a plugin is fetched from the app's server (serverHost + "/plugin/" +
 * name) into files/plugins/name on a thread of its own.
 */
public class PluginFeatures {
    public void downloadPlugin(final String name, FetchParam param, final IFetchCallback<Archive> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    AppContextService context = ServiceLocator.getService(AppContextService.class);
                    String host = context.getAppContext().getConfig().getString("serverHost");
                    connection = (HttpURLConnection) new URL(host + "/plugin/" + name).openConnection();
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFail(name, new FetchError(code, connection.getResponseMessage()));
                        return;
                    }
                    File dir = new File(AMapAppGlobal.getApplication().getFilesDir(), "plugins");
                    dir.mkdirs();
                    File file = new File(dir, name);
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                            out.write(buffer, 0, n);
                        }
                    }
                    callback.onSuccess(name, new Archive(name, file));
                } catch (Exception e) {
                    callback.onFail(name, new FetchError(0, String.valueOf(e.getMessage())));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "plugin_fetch").start();
    }
}
