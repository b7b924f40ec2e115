package com.cynetia.network.api.http;

import com.cynetia.network.api.http.callback.Callback;
import com.cynetia.network.api.http.callback.DownloadCallback;
import com.cynetia.network.api.http.request.AosRequest;
import com.cynetia.network.api.http.request.DownloadRequest;
import com.cynetia.network.api.http.request.HttpRequest;

/**
 * HTTP service that the log engine sends through. Each send returns a request id.
 */
public interface IHttpService {
    int sendHttp(HttpRequest request, Callback callback);

    int sendAos(AosRequest request, Callback callback);

    void cancel(int reqId);

    int download(DownloadRequest request, DownloadCallback callback);

    String getHost(String key);

    /** An error the engine met while sending. */
    void onError(int errorCode, String err);
}
