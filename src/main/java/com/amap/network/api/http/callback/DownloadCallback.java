package com.amap.network.api.http.callback;

import com.amap.network.api.http.exception.NetworkException;
import com.amap.network.api.http.response.Response;

public interface DownloadCallback {
    void onSuccess(Response response);

    void onFailure(Response response, NetworkException e);
}
