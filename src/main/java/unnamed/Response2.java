package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A server's answer to an XHR: status, headers and body.
 */
public class Response2 {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    public Response2(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
