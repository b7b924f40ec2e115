/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter), which is
 * outside code: a request as the location SDK's NetworkWrapper builds it.
 */
package com.autonavi.core.network.inter.request;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class HttpRequest {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    private int timeout = 15000;
    private int retryTimes;
    volatile boolean cancelled;
    volatile HttpURLConnection connection;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeout(int timeoutMillis) {
        this.timeout = timeoutMillis;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public abstract String getMethod();

    /** The body to send, or null for none. */
    public byte[] getBody() {
        return null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Marks the request cancelled and drops its connection if one is open. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
