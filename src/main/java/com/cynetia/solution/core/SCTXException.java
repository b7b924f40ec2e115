package com.cynetia.solution.core;

/**
 * A failed server request: the HTTP status, or -1 for a connection failure and -2 for an answer
 * that could not be parsed.
 */
public class SCTXException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public SCTXException(int errorCode, String errorMessage) {
        super(errorCode + ":" + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
