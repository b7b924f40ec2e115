package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Random-access bytes of a media file.
 */
public interface ByteSource {
    /**
     * Reads the 8 bytes at offset into the buffer and returns them as a long in its byte order.
     */
    long readLong(ByteBuffer buffer, long offset) throws IOException;
}
