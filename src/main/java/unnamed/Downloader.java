package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image over http(s). A status other than 2xx is a DecodeException with
 * RESPONSE_NULL; the caller reads and closes the stream.
 */
public class Downloader {
    public static class Result {
        public final InputStream stream;
        public final long contentLength;

        public Result(InputStream stream, long contentLength) {
            this.stream = stream;
            this.contentLength = contentLength;
        }
    }

    public Result load(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        int status = connection.getResponseCode();
        if (status < 200 || status >= 300) {
            connection.disconnect();
            throw new DecodeException(LoadErrorCode.RESPONSE_NULL.code, "http " + status);
        }
        return new Result(connection.getInputStream(), connection.getContentLengthLong());
    }
}
