package com.amap.api.services.network;

import android.app.Application;

import com.amap.network.api.http.request.HttpRequest;

/**
 * A request with a JSON body.
 */
public class CyneTiaJsonRequest extends CyneTiaBaseRequest {
    public CyneTiaJsonRequest(Application app, HttpRequest request) {
        super(app, request);
        request.getHeaders().putIfAbsent("Content-Type", "application/json;charset=utf-8");
    }
}
