package com.amap.api.services.network;

import com.amap.network.api.http.response.Response;

/**
 * An answer of a status alone, with no headers or body.
 */
public class StatusResponse extends Response {
    public StatusResponse(int statusCode) {
        super(statusCode, null, null);
    }
}
