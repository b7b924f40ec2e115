package com.amap.location.support.network;

import com.amap.location.support.header.HeaderConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A request of the location SDK: url, headers and body, with the timeout (ms) and retries, and
 * whether the answer is wanted as bytes or as a stream.
 */
public class HttpRequest {
    public String url;
    public Map<String, String> headers = new HashMap<>();
    public byte[] body;
    public int timeout = 15000;
    public int retryTimes = 0;
    public boolean returnBytes = true;
    /** The client's request, once sent, so that it can be cancelled. */
    public WeakReference<Object> requestImpl;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The product that sends, for the servers' source header. */
    public static String getHeaderProductType() {
        return "productId=" + HeaderConfig.getProductId();
    }

    /** The app and version that send, for the servers' key header. */
    public static String getHeaderProductInfo() {
        return "pkg=" + HeaderConfig.getPackageName() + "&ver=" + HeaderConfig.getProductVersion()
                + "&sdk=" + HeaderConfig.getCollVersion();
    }
}
