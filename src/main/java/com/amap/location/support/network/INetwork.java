package com.amap.location.support.network;

import java.io.File;

/**
 * The location SDK's HTTP access, synchronous or with a callback.
 */
public interface INetwork {
    interface ICallback {
        void onResponse(HttpResponse response, HttpRequest request);
    }

    HttpResponse get(HttpRequest request);

    HttpResponse post(HttpRequest request);

    void get(HttpRequest request, ICallback callback);

    void post(HttpRequest request, ICallback callback);

    void upLoadFile(String url, String name, File file, ICallback callback);

    void cancelRequest(HttpRequest request);
}
