package com.amap.network.api.http.exception;

/**
 * A failed request: an error code, and the HTTP status where the server answered (0 when not).
 */
public class NetworkException extends Exception {
    private final int code;
    private final int statusCode;

    public NetworkException(int code, String message) {
        this(code, 0, message);
    }

    public NetworkException(int code, int statusCode, String message) {
        super(message);
        this.code = code;
        this.statusCode = statusCode;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
