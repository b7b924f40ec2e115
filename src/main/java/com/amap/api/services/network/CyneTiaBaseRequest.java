package com.amap.api.services.network;

import android.app.Application;

import com.amap.network.api.http.exception.NetworkException;
import com.amap.network.api.http.request.HttpRequest;
import com.amap.network.api.http.response.Response;
import com.cynetia.navisdk.slog.SNetLog;

import java.io.IOException;

import unnamed.BaseNetTask;
import unnamed.OkHttpResponse;
import unnamed.ParsedResponse;

/**
 * Sends one navigation SDK request as a signed CynetiaHttpRequest and returns its answer as a
 * Response, its body read once by a ParsedResponse. A connection failure is a NetworkException
 * with code 1.
 */
public class CyneTiaBaseRequest extends BaseNetTask {
    protected final Application app;
    protected final HttpRequest request;
    private String csid = "";

    public CyneTiaBaseRequest(Application app, HttpRequest request) {
        this.app = app;
        this.request = request;
    }

    protected boolean isBinary() {
        return false;
    }

    @Override
    public Object getData() throws NetworkException {
        CynetiaHttpRequest http = new CynetiaHttpRequest(app, isBinary(), request.getUrl(),
                request.getParams(), request.getHeaders(), request.getBody());
        try {
            OkHttpResponse response = (OkHttpResponse) http.execute();
            String id = response.getHeader("csid");
            csid = id == null ? "" : id;
            ParsedResponse<byte[]> body = new ParsedResponse<byte[]>() {
                @Override
                public byte[] parseBody() {
                    return getBodyBytes();
                }
            };
            body.setResponse(response);
            body.parseAndStore();
            return new Response(response.getStatusCode(), response.getHeaders(), body.getParsedBody());
        } catch (IOException e) {
            throw new NetworkException(1, e.getMessage());
        }
    }

    @Override
    public String getHttpUrl() {
        return request.getUrl();
    }

    @Override
    public String getCsid() {
        return csid;
    }

    public void logResult(boolean success, String msg, int code, String detail) {
        SNetLog.netLog(getHttpUrl(), success ? "1" : String.valueOf(code), 0, "0", getCsid(), getGsid(), code, msg, detail);
    }
}
