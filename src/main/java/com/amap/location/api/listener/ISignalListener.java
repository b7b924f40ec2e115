package com.amap.location.api.listener;

/** Hears the result of a Wi-Fi or cell scan request, as JSON text. */
public interface ISignalListener {
    void onSignalChanged(String signal);
}
