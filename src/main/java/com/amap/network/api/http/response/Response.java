package com.amap.network.api.http.response;

import java.util.List;
import java.util.Map;

/**
 * An answer: HTTP status, headers and body bytes.
 */
public class Response {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    public Response(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
