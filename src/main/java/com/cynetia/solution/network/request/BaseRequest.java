package com.cynetia.solution.network.request;

import android.content.Context;
import android.net.Uri;

import com.cynetia.solution.core.SCTXException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A blocking request to the SCTX servers: getData sends it (POST of getEntityBytes when
 * isPostFlag, else GET) with getRequestHead and getQueryStringMap, and parses a 2xx answer with
 * parseJson. Relative URIs go to {@link #host}; when the host setting is changed, absolute URLs
 * keep their path and go to that host too.
 */
public abstract class BaseRequest<Q, R> {
    public static final String DEFAULT_HOST = "https://sctx.mapkit.example";
    /** Host setting: where the app's SCTX requests go. */
    public static String host = DEFAULT_HOST;

    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public Context mContext;
    public Q task;
    public boolean isPostFlag;
    public boolean isForDriver;
    public int cipher;

    public BaseRequest(Context context, Q task) {
        this.mContext = context;
        this.task = task;
    }

    public abstract String getUri();

    public abstract R parseJson(String json) throws Throwable;

    public Map<String, String> getRequestHead() {
        Map<String, String> headers = new HashMap<>(4);
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    public Map<String, String> getQueryStringMap() {
        return new HashMap<>();
    }

    public String getBodyJsonData() {
        return null;
    }

    public byte[] getEntityBytes() {
        String json = getBodyJsonData();
        return json == null ? null : json.getBytes(StandardCharsets.UTF_8);
    }

    /** The URL of uri under the host setting. */
    public static String toHost(String uri) {
        if (!uri.startsWith("http")) {
            return host + "/" + uri;
        } else if (!DEFAULT_HOST.equals(host)) {
            return host + Uri.parse(uri).getEncodedPath();
        }
        return uri;
    }

    public String getURL() {
        Uri.Builder builder = Uri.parse(toHost(getUri())).buildUpon();
        Map<String, String> query = getQueryStringMap();
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    public R getData() throws SCTXException {
        Request.Builder builder = new Request.Builder().url(getURL());
        Map<String, String> headers = getRequestHead();
        String contentType = "application/json;charset=utf-8";
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
            if (headers.get("Content-Type") != null) {
                contentType = headers.get("Content-Type");
            }
        }
        if (isPostFlag) {
            byte[] body = getEntityBytes();
            builder.post(RequestBody.create(body == null ? new byte[0] : body, MediaType.parse(contentType)));
        }
        String text;
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new SCTXException(response.code(), response.message());
            }
            text = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new SCTXException(-1, e.getMessage());
        }
        try {
            return parseJson(text);
        } catch (Throwable t) {
            throw new SCTXException(-2, t.getMessage());
        }
    }
}
