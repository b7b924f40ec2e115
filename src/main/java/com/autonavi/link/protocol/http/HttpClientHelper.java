package com.autonavi.link.protocol.http;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP calls to the car unit: host is "address:port", url the path, queryParams go in the query.
 * Answers the body of a 200 response; any other status is an IOException.
 */
public class HttpClientHelper {
    private static final HttpClientHelper INSTANCE = new HttpClientHelper();

    public static HttpClientHelper getInstance() {
        return INSTANCE;
    }

    public byte[] getBytes(String host, String url, Map<String, String> queryParams) throws IOException {
        return request(host, url, queryParams, null);
    }

    public byte[] postBytes(String host, String url, Map<String, String> queryParams, byte[] buffer) throws IOException {
        return request(host, url, queryParams, buffer);
    }

    private byte[] request(String host, String url, Map<String, String> queryParams, byte[] body) throws IOException {
        Uri.Builder builder = Uri.parse("http://" + host + url).buildUpon();
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
