/*
 * Decides whether a failed network request may be retried, based on the attempt count, the request
 * method and the exact class of the error.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.URISyntaxException;
import java.util.HashSet;

import org.json.JSONException;

public class RetryPolicy {

    public int maxRetries;

    public static HashSet<Class<?>> nonRetryableExceptions = new HashSet<>();

    static {
        nonRetryableExceptions.add(MalformedURLException.class);
        nonRetryableExceptions.add(URISyntaxException.class);
        nonRetryableExceptions.add(NoRouteToHostException.class);
        nonRetryableExceptions.add(PortUnreachableException.class);
        nonRetryableExceptions.add(NullPointerException.class);
        nonRetryableExceptions.add(FileNotFoundException.class);
        nonRetryableExceptions.add(JSONException.class);
    }

    public RetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean shouldRetry(Throwable error, int tryCount, NetRequest netRequest) {
        // Retries are allowed while tryCount is at most maxRetries. With maxRetries 2, counts 0 to
        // 2 may retry and 3 stops.
        if (tryCount > maxRetries || netRequest == null) {
            return false;
        }
        if (netRequest.getMethod() == "POST") {
            final HttpRequestConfig body = netRequest.getConfig();
            // A POST retry depends only on the request config, whatever the error: the config must
            // exist and must have no stream source.
            return body != null && !body.hasStreamSource();
        } else if (netRequest.getMethod() == "GET") {
            // The lookup uses the exact class, so a subclass of a listed exception is still
            // retried.
            return !nonRetryableExceptions.contains(error.getClass());
        }

        return false;
    }
}
