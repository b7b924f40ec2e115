package unnamed;

import com.amap.network.api.http.response.Response;

import java.util.List;
import java.util.Map;

/**
 * A server's answer to an XHR: the app's HTTP Response under the name the XHR handler gives it.
 */
public class XhrResponse extends Response {

    public XhrResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        super(statusCode, headers, body);
    }
}
