package com.amap.api.services.network;

import android.app.Application;

import com.amap.network.api.http.request.HttpRequest;

/**
 * A request with a form body.
 */
public class CyneTiaFormRequest extends CyneTiaBaseRequest {
    public CyneTiaFormRequest(Application app, HttpRequest request) {
        super(app, request);
        request.getHeaders().putIfAbsent("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
    }
}
