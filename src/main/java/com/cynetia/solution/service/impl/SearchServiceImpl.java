package com.cynetia.solution.service.impl;

import android.os.Handler;
import android.os.Looper;

import com.cynetia.solution.service.interfaces.ISearchService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.AppContextService;
import unnamed.ServiceLocator;

/**
 * The SDK's search service over the app's server: a regeo asks serverHost + "/geocode/regeo" for
 * the place of a point and hands its JSON (null when there is no answer) to the callback on the
 * main thread. The listener hears the results the SDK gets on its own; this app makes none.
 */
public class SearchServiceImpl implements ISearchService {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile RegeoCallback reGeoListener;

    @Override
    public void regeo(final double lon, final double lat, final RegeoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = get(lon, lat);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }, "regeo").start();
    }

    private static String get(double lon, double lat) {
        HttpURLConnection connection = null;
        try {
            AppContextService context = ServiceLocator.getService(AppContextService.class);
            String host = context.getAppContext().getConfig().getString("serverHost");
            connection = (HttpURLConnection) new URL(host + "/geocode/regeo?location=" + lon + "," + lat).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void setReGeoListener(RegeoCallback listener) {
        reGeoListener = listener;
    }
}
