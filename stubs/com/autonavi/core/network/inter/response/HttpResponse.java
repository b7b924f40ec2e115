/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter): an answer's
 * status and headers; the subclasses give the body as bytes or as a stream.
 */
package com.autonavi.core.network.inter.response;

import java.util.Map;

public abstract class HttpResponse {
    private int statusCode;
    private Map<String, String> headers;

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setResponse(int statusCode, Map<String, String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        setBody(body);
    }

    protected abstract void setBody(byte[] body);
}
