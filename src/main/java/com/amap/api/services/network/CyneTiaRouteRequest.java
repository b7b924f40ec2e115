package com.amap.api.services.network;

import android.app.Application;

import com.amap.network.api.http.request.HttpRequest;
import com.cynetia.navisdk.slog.SNetLog;

/**
 * A route-planning request (RouteMode 1 or 12), logged with its request id.
 */
public class CyneTiaRouteRequest extends CyneTiaJsonRequest {
    private final int reqId;

    public CyneTiaRouteRequest(Application app, HttpRequest request, int reqId) {
        super(app, request);
        this.reqId = reqId;
    }

    public void logResult(String msg, String detail, String routeId, boolean success, int code) {
        SNetLog.netLog(getHttpUrl(), success ? "1" : String.valueOf(code), 0, "0", getCsid(), getGsid(), code,
                msg, "reqId:" + reqId + "|routeId:" + routeId + "|" + detail);
    }
}
