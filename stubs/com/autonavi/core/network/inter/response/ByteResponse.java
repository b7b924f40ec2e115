/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter): the body as
 * bytes.
 */
package com.autonavi.core.network.inter.response;

public class ByteResponse extends HttpResponse {
    private byte[] result;

    public byte[] getResult() {
        return result;
    }

    @Override
    protected void setBody(byte[] body) {
        result = body;
    }
}
