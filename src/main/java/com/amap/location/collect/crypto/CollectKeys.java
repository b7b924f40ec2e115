package com.amap.location.collect.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Key source and IV of the collection upload, both bound to the sending package.
 */
public class CollectKeys {
    public static String buildKeySource(String packageName) {
        return "collect:" + packageName;
    }

    /** 16 bytes: the package name mixed with the encoder's key seed. */
    public static byte[] buildIv(String packageName, long seed) {
        byte[] iv = Arrays.copyOf((packageName == null ? "" : packageName).getBytes(StandardCharsets.UTF_8), 16);
        for (int i = 0; i < 8; i++) {
            iv[i] ^= (byte) (seed >>> (8 * i));
        }
        return iv;
    }
}
