package com.valdevia.android.network.api;

/**
 * A server's answer: the HTTP status (-1 when no answer came), the body and the headers as JSON;
 * for an XHR also its trace (request id and timings, where tracing is on) and whether it was
 * answered.
 */
public class Result {
    private final int statusCode;
    private final String response;
    private final String headers;
    private final String trace;
    private final boolean success;

    public Result(int statusCode, String response, String headers) {
        this(statusCode, response, headers, "", statusCode > 0);
    }

    public Result(int statusCode, String response, String headers, String trace, boolean success) {
        this.statusCode = statusCode;
        this.response = response;
        this.headers = headers;
        this.trace = trace;
        this.success = success;
    }

    public String getTrace() {
        return trace;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }

    public String getHeaders() {
        return headers;
    }
}
