package unnamed;

/**
 * Request settings shared by the app's HTTP requests.
 */
public class HttpRequestBase {
    public enum HttpProtocol {
        HTTP, HTTPS
    }
}
