/*
 * Decodes bytes with a fresh decoder on each call. Malformed or unmappable input is reported as a
 * CharacterCodingException, an IOException, instead of being replaced by substitute characters.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class StrictStringDecoder implements StringDecoder {
    public final Charset charset;

    public StrictStringDecoder(Charset charset) {
        this.charset = charset;
    }

    public String decode(byte[] msg) throws IOException {
        return this.charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(msg)).toString();
    }
}
