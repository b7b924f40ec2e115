package com.amap.location.collect.network;

/**
 * One collected record: its type (0 fingerprint, 1 track), the raw encoding and, once encrypted
 * for upload, the encoded form.
 */
public class CollectResult {
    private final int type;
    private final byte[] rawData;
    private byte[] encodedData;

    public CollectResult(int type, byte[] rawData) {
        this.type = type;
        this.rawData = rawData;
    }

    public int getType() {
        return type;
    }

    /** The upload source: 0 base data, else extended data. */
    public int getUploadType() {
        return type;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setEncodedData(byte[] encodedData) {
        this.encodedData = encodedData;
    }

    /** What is uploaded: the encoded form when there is one, else the raw one. */
    public byte[] toBytes() {
        return encodedData != null ? encodedData : rawData;
    }
}
