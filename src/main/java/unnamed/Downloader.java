package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches the bytes behind a uri as a stream.
 */
public interface Downloader {
    Result load(Uri uri) throws IOException;

    /** An open stream of the body, and its length (-1 when unknown). */
    class Result {
        public final InputStream stream;
        public final long contentLength;

        public Result(InputStream stream, long contentLength) {
            this.stream = stream;
            this.contentLength = contentLength;
        }
    }
}
