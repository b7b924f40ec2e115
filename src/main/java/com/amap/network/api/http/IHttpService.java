package com.amap.network.api.http;

import com.amap.network.api.http.callback.Callback;
import com.amap.network.api.http.callback.DownloadCallback;
import com.amap.network.api.http.request.AosRequest;
import com.amap.network.api.http.request.DownloadRequest;
import com.amap.network.api.http.request.HttpRequest;
import com.amap.network.api.http.response.Response;

/**
 * The HTTP service that the navigation SDK sends through. The asynchronous calls return a request
 * id.
 */
public interface IHttpService {
    int sendHttp(HttpRequest request, Callback callback);

    Response sendHttpSync(HttpRequest request);

    int sendAos(AosRequest request, Callback callback);

    Response sendAosSync(AosRequest request);

    void cancel(int reqId);

    String getHost(String key);

    int download(DownloadRequest request, DownloadCallback callback);
}
