package com.amap.location.collect.hotarea;

/**
 * Byte reads of the city grid model.
 */
class ByteUtils {
    /** The big-endian int at offset. */
    static int readInt(byte[] b, int offset) {
        return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
                | ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
    }
}
