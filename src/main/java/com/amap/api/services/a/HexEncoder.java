package com.amap.api.services.a;

/**
 * Bytes as hex digits, two per byte: lower-case when lower is set, else upper-case.
 */
public final class HexEncoder {
    private HexEncoder() {
    }

    public static String encode(byte[] bytes, boolean lower) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(lower ? "%02x" : "%02X", b));
        }
        return sb.toString();
    }
}
