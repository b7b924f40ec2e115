package com.amap.api.services.network;

import android.app.Application;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import unnamed.HttpRequestBase;

/**
 * A request of the navigation SDK's network: execute sends getUri with getQueryStringMap and
 * getRequestHead, posting getEntityBytes when there are any, and hands the open answer to
 * createResponse. URLs go through the app's host setting.
 */
public abstract class BaseRequest {
    public final Application context;
    public boolean isBinary;
    public int cipherMode;
    private HttpRequestBase.HttpProtocol protocol = HttpRequestBase.HttpProtocol.HTTP;

    public BaseRequest(Application context) {
        this.context = context;
    }

    public void setHttpProtocol(HttpRequestBase.HttpProtocol protocol) {
        this.protocol = protocol;
    }

    public abstract String getUri();

    public Map<String, String> getQueryStringMap() {
        return new HashMap<>();
    }

    public Map<String, String> getRequestHead() {
        return new HashMap<>();
    }

    public byte[] getEntityBytes() {
        return null;
    }

    public Object createResponse(okhttp3.Response response) {
        return response;
    }

    public Object execute() throws IOException {
        String uri = getUri();
        if (protocol == HttpRequestBase.HttpProtocol.HTTPS && uri.startsWith("http:")) {
            uri = "https:" + uri.substring(5);
        }
        HttpUrl url = HttpUrl.parse(com.cynetia.solution.network.request.BaseRequest.toHost(uri));
        if (url == null) {
            throw new IOException("bad url: " + uri);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        Map<String, String> query = getQueryStringMap();
        Map<String, String> headers = getRequestHead();
        for (Map.Entry<String, String> e : query.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        byte[] body = getEntityBytes();
        if (body != null) {
            String type = headers.get("Content-Type");
            builder.post(RequestBody.create(body, type == null ? null : MediaType.parse(type)));
        }
        return createResponse(com.cynetia.solution.network.request.BaseRequest.CLIENT.newCall(builder.build()).execute());
    }
}
