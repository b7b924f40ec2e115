package unnamed;

/**
 * A failed XHR: its exception and error code (11 timed out, 12 no connection, 0 other).
 */
public class NetworkResponse {
    public final Exception exception;
    public final int errorCode;

    public NetworkResponse(Exception exception, int errorCode) {
        this.exception = exception;
        this.errorCode = errorCode;
    }
}
