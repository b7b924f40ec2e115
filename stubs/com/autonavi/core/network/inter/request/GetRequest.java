/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter): a GET.
 */
package com.autonavi.core.network.inter.request;

public class GetRequest extends HttpRequest {
    @Override
    public String getMethod() {
        return "GET";
    }
}
