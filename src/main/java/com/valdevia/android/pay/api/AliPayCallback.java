package com.valdevia.android.pay.api;

public interface AliPayCallback<T> {
    void callback(T result);
}
