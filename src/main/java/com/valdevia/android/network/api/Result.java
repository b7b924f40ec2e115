package com.valdevia.android.network.api;

/**
 * A server's answer: the HTTP status (-1 when no answer came), the body and the headers as JSON.
 */
public class Result {
    private final int statusCode;
    private final String response;
    private final String headers;

    public Result(int statusCode, String response, String headers) {
        this.statusCode = statusCode;
        this.response = response;
        this.headers = headers;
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
