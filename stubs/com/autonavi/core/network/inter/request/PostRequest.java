/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter): a POST with
 * a byte body.
 */
package com.autonavi.core.network.inter.request;

public class PostRequest extends HttpRequest {
    private byte[] body;

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
