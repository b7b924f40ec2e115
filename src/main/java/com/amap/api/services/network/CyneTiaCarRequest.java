package com.amap.api.services.network;

import android.app.Application;

import com.amap.network.api.http.request.HttpRequest;

/**
 * A car-navigation request other than route planning (RouteMode not 1 or 12).
 */
public class CyneTiaCarRequest extends CyneTiaJsonRequest {
    public CyneTiaCarRequest(Application app, HttpRequest request) {
        super(app, request);
    }
}
