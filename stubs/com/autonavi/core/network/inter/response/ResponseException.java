/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter): why a request
 * failed.
 */
package com.autonavi.core.network.inter.response;

public class ResponseException extends Exception {
    /** A timeout, the code that the client reports for one. */
    public static final int CODE_TIMEOUT = 4;
    public static final int CODE_FAILED = 1;

    public final Exception exception;
    public final int errorCode;

    public ResponseException(Exception exception, int errorCode) {
        super(exception);
        this.exception = exception;
        this.errorCode = errorCode;
    }
}
