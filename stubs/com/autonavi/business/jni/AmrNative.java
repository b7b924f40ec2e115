package com.autonavi.business.jni;

/**
 * Stand-in for the native AMR-NB encoder that the app's AmrEncoder wraps (outside code, a .so). It
 * does not compress speech: each call gives one frame of the right shape for 12.2 kbit/s mode (a
 * header byte and 31 bytes), filled with the high bytes of the first 31 samples.
 */
public class AmrNative {
    public static final int FRAME_BYTES = 32;

    public static int encode(short[] pcm, int length, byte[] frame) {
        frame[0] = 0x3C;
        for (int i = 1; i < FRAME_BYTES; i++) {
            frame[i] = i - 1 < length ? (byte) (pcm[i - 1] >> 8) : 0;
        }
        return FRAME_BYTES;
    }
}
