package unnamed;

import org.json.JSONObject;

/**
 * An XHR not yet answered: the request as the page gave it ({"url", "method", "headers", "body"})
 * and its record.
 */
public class PendingRequest {
    public final Request request;
    public final RequestInfo requestInfo;

    public PendingRequest(JSONObject request, RequestInfo requestInfo) {
        this.request = new Request(request);
        this.requestInfo = requestInfo;
    }

    public JSONObject getRequestHeaders() {
        return request.json.optJSONObject("headers");
    }

    public static class Request {
        final JSONObject json;

        Request(JSONObject json) {
            this.json = json;
        }

        public String getUrl() {
            return json.optString("url");
        }
    }
}
