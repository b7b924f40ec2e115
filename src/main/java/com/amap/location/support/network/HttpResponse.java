package com.amap.location.support.network;

import java.io.InputStream;
import java.util.Map;

/**
 * An answer: status, headers and the body as bytes or as a stream; on failure, an error code
 * and the exception.
 */
public class HttpResponse {
    public int statusCode;
    public Map<String, String> headers;
    public byte[] body;
    public InputStream stream;
    public int errorCode;
    public Exception errorException;
}
