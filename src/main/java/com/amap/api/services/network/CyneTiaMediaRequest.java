package com.amap.api.services.network;

import android.app.Application;

import com.amap.network.api.http.request.HttpRequest;

/**
 * A request with a binary body.
 */
public class CyneTiaMediaRequest extends CyneTiaBaseRequest {
    public CyneTiaMediaRequest(Application app, HttpRequest request) {
        super(app, request);
    }

    @Override
    protected boolean isBinary() {
        return true;
    }
}
