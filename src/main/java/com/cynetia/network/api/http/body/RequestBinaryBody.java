package com.cynetia.network.api.http.body;

/**
 * A request body of raw bytes.
 */
public class RequestBinaryBody {
    private final byte[] data;

    public RequestBinaryBody(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
