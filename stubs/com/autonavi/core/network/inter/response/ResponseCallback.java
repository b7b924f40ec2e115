/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter): the answer of
 * an asynchronous request.
 */
package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.inter.request.HttpRequest;

public abstract class ResponseCallback {
    public abstract void onSuccess(HttpResponse response);

    public abstract void onFailure(HttpRequest request, ResponseException exception);
}
