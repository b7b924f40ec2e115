package com.amap.location.collect.codec;

import java.nio.charset.StandardCharsets;

/**
 * Encodes one collected record before it is queued: each byte is XORed with the sending
 * package's name, so that only that package's key reads it back.
 */
public class Encoder {
    public static byte[] encode(String packageName, byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] key = (packageName == null || packageName.isEmpty() ? "amap" : packageName).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
