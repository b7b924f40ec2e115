package com.cynetia.network.api.http.request;

import com.cynetia.network.api.http.body.RequestBinaryBody;

import java.util.HashMap;
import java.util.Map;

/**
 * A request handed to an IHttpService: url, headers and body.
 */
public class HttpRequest {
    private String url;
    private final Map<String, String> headers = new HashMap<>();
    private RequestBinaryBody body;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public RequestBinaryBody getBody() {
        return body;
    }

    public void setBody(RequestBinaryBody body) {
        this.body = body;
    }
}
