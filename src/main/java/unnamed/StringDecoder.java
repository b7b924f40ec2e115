package unnamed;

import java.io.IOException;

/**
 * Turns bytes into a string.
 */
public interface StringDecoder {
    String decode(byte[] data) throws IOException;
}
