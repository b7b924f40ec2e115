package unnamed;

/**
 * A request as RetryPolicy sees it: its method ("GET", "POST") and its config.
 */
public interface NetRequest {
    String getMethod();

    HttpRequestConfig getConfig();
}
