package com.amap.location.collect.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The upload key: the first 16 bytes of the SHA-256 digest of the key source.
 */
public class KeyDigest {
    public static byte[] digest(String source) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(hash, 16);
        } catch (Exception e) {
            return null;
        }
    }
}
