/*
 * Receives a ready OkHttpClient; its nested HttpException carries an HTTP status code and a
 * retryable flag.
 */
package unnamed;

import java.io.IOException;

import okhttp3.OkHttpClient;

public interface HttpClientCallback {

    public static class HttpException extends IOException {
        public boolean retryable;
        public int statusCode;
    }

    void onClient(OkHttpClient okHttpClient);
}
