/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter): the body as a
 * stream.
 */
package com.autonavi.core.network.inter.response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class InputStreamResponse extends HttpResponse {
    private InputStream result;

    public InputStream getResult() {
        return result;
    }

    @Override
    protected void setBody(byte[] body) {
        result = new ByteArrayInputStream(body == null ? new byte[0] : body);
    }
}
