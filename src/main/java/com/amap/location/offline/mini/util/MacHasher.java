package com.amap.location.offline.mini.util;

/**
 * Numeric keys of the mini offline cache: a Wi-Fi MAC is its own key, a cell key string gets a
 * positive 63-bit FNV-1a hash. -1 marks what can't be keyed (no MAC, no key).
 */
public final class MacHasher {
    private MacHasher() {
    }

    public static long hash(long mac) {
        return mac <= 0 ? -1 : mac;
    }

    public static long hash(String key) {
        if (key == null || key.isEmpty()) {
            return -1;
        }
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < key.length(); i++) {
            h ^= key.charAt(i);
            h *= 0x100000001b3L;
        }
        return h & Long.MAX_VALUE;
    }
}
