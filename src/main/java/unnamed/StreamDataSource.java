package unnamed;

import java.io.InputStream;

/**
 * A body read from an input stream, of the given content type.
 */
public class StreamDataSource extends ResourceDataSource {
    public final InputStream inputStream;
    public final String contentType;

    public StreamDataSource(InputStream inputStream, String contentType) {
        this.inputStream = inputStream;
        this.contentType = contentType;
    }
}
