package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An answer's body stream that counts the bytes read from it.
 */
public class ResponseBodyStream extends FilterInputStream {
    private long length;

    public ResponseBodyStream(InputStream in) {
        super(in);
    }

    /** Bytes read so far; the body's length once it has been read to the end. */
    public long getLength() {
        return length;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            length++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            length += n;
        }
        return n;
    }
}
