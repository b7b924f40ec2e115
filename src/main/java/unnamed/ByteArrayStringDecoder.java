/*
 * Turns bytes into a String with the charset named at construction, or the platform default when
 * charsetName is null; an unknown name throws UnsupportedEncodingException, an IOException.
 */
package unnamed;

import java.io.IOException;

public class ByteArrayStringDecoder implements StringDecoder {

    public final String charsetName;

    public ByteArrayStringDecoder() {
        charsetName = null;
    }

    public ByteArrayStringDecoder(String charsetName) {
        this.charsetName = charsetName;
    }

    @Override
    public String decode(byte[] data) throws IOException {
        return charsetName == null ? new String(data) : new String(data, charsetName);
    }
}
