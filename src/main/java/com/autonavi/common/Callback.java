package com.autonavi.common;

/** The result of an asynchronous call. */
public interface Callback<T> {
    void callback(T result);
}
