package unnamed;

/**
 * The body of a request (HttpRequestConfig.source).
 */
public interface DataSource {
}
