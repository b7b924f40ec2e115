package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Random-access bytes of a file, read at an offset through a buffer of the file's byte order.
 */
public interface ByteSource {
    /**
     * Reads the 4 bytes at offset into the buffer and returns them as an int in its byte order.
     */
    int readInt(ByteBuffer buffer, long offset) throws IOException;

    /**
     * Reads the 8 bytes at offset into the buffer and returns them as a long in its byte order.
     */
    long readLong(ByteBuffer buffer, long offset) throws IOException;
}
