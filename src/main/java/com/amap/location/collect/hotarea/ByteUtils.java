package com.amap.location.collect.hotarea;

/**
 * Byte reads of the city grid model.
 */
class ByteUtils {
    /** The big-endian int at offset. */
    static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }
}
