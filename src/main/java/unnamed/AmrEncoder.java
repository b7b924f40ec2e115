package unnamed;

import com.autonavi.business.jni.AmrNative;

/**
 * Encodes 8 kHz PCM to an AMR-NB file: the "#!AMR\n" header, then one frame for each 160 samples
 * (20 ms) read, encoded by the native AMR encoder.
 */
public class AmrEncoder extends AudioEncoder {
    public static final byte[] HEADER = {'#', '!', 'A', 'M', 'R', '\n'};
    public final EncodeBuffer buffer = new EncodeBuffer();
    public boolean headerWritten;

    @Override
    public void init() {
        buffer.type = 1;
        buffer.size = 160;
        buffer.shorts = new short[buffer.size];
        headerWritten = false;
    }

    @Override
    public EncodeBuffer getBuffer() {
        return buffer;
    }

    /**
     * A short read (less than one frame) is padded with silence by the encoder.
     */
    @Override
    public int encode(EncodeBuffer buffer, byte[] dest) {
        int start = headerWritten ? 0 : HEADER.length;
        if (buffer.length <= 0 || dest.length < start + AmrNative.FRAME_BYTES) {
            return 0;
        }
        if (!headerWritten) {
            System.arraycopy(HEADER, 0, dest, 0, HEADER.length);
            headerWritten = true;
        }
        byte[] frame = new byte[AmrNative.FRAME_BYTES];
        int frameLength = AmrNative.encode(buffer.shorts, buffer.length, frame);
        System.arraycopy(frame, 0, dest, start, frameLength);
        return start + frameLength;
    }
}
