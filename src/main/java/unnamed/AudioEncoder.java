package unnamed;

/**
 * Turns the PCM that the recorder reads into what it writes. getBuffer says what to read into:
 * type 1 reads size 16-bit samples into shorts, other types size bytes into bytes; length is what
 * was read. encode writes into dest and returns the bytes written.
 */
public abstract class AudioEncoder {

    public static class EncodeBuffer {
        public int type;
        public short[] shorts;
        public byte[] bytes;
        public int size;
        public int length;
    }

    public abstract void init();

    public abstract EncodeBuffer getBuffer();

    public abstract int encode(EncodeBuffer buffer, byte[] dest);
}
