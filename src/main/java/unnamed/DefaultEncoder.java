package unnamed;

/**
 * Writes the PCM as it was read.
 */
public class DefaultEncoder extends AudioEncoder {
    public final EncodeBuffer buffer = new EncodeBuffer();

    @Override
    public void init() {
        buffer.type = 0;
        buffer.size = 2048;
        buffer.bytes = new byte[buffer.size];
    }

    @Override
    public EncodeBuffer getBuffer() {
        return buffer;
    }

    @Override
    public int encode(EncodeBuffer buffer, byte[] dest) {
        int length = Math.min(buffer.length, dest.length);
        System.arraycopy(buffer.bytes, 0, dest, 0, length);
        return length;
    }
}
