package com.amap.bundle.pluginframework.hub.fetch;

/** Why a plugin download failed: the HTTP status (0 for no answer) and a message. */
public class FetchError {
    public final int code;
    public final String message;

    public FetchError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
