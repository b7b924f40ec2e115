package unnamed;

import com.autonavi.minimap.ajx3.inspect.OnRequestOpListener;
import com.valdevia.android.network.api.ICommonCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The XHRs of the pages and the app ({"url", "method", "headers", "body"}): each is kept pending
 * under its id while it runs over HTTP on a worker thread; its XhrRequestHandler hands the answer
 * (or the failure) to the caller's callback and to the inspector listener, where one is set. The
 * body goes as JSON; the signature over the aosSign fields is the server gateway's, which this
 * app can't make, so it is left out.
 */
public final class XhrManager {
    private static final XhrManager INSTANCE = new XhrManager();

    public static volatile OnRequestOpListener requestListener;

    public final Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    public static XhrManager getInstance() {
        return INSTANCE;
    }

    public void fetch(String request, ICommonCallback callback) {
        long now = System.currentTimeMillis();
        String requestId = "xhr_" + ids.incrementAndGet();
        XhrRequestHandler handler = new XhrRequestHandler(now, this, requestId);
        handler.setCallback(callback);
        RequestInfo info = new RequestInfo();
        info.record.recvAjxTime = now;
        JSONObject json;
        try {
            json = new JSONObject(request);
        } catch (Exception e) {
            handler.onError(info, new NetworkResponse(e, 0));
            return;
        }
        info.record.url = json.optString("url");
        pendingRequests.put(requestId, new PendingRequest(json, info));
        info.record.nativeRequestQueueLength = pendingRequests.size();
        TaskExecutor.getInstance().execute(() -> send(json, info, handler));
    }

    private static void send(JSONObject json, RequestInfo info, XhrRequestHandler handler) {
        info.record.nativeRequestTime = System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(json.getString("url")).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            JSONObject headers = json.optJSONObject("headers");
            if (headers != null) {
                for (java.util.Iterator<String> it = headers.keys(); it.hasNext(); ) {
                    String name = it.next();
                    conn.setRequestProperty(name, headers.optString(name));
                }
            }
            if ("post".equalsIgnoreCase(json.optString("method", "get"))) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                JSONObject body = json.optJSONObject("body");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write((body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(buf);
                }
            }
            info.record.statusCode = code;
            info.record.nativeResponseTime = System.currentTimeMillis();
            handler.onSuccess(new XhrResponse(code, conn.getHeaderFields(), buf.toByteArray()));
        } catch (Exception e) {
            info.record.statusCode = -1;
            info.record.nativeResponseTime = System.currentTimeMillis();
            int errorCode = e instanceof SocketTimeoutException ? 11
                    : e instanceof ConnectException || e instanceof UnknownHostException ? 12 : 0;
            handler.onError(info, new NetworkResponse(e, errorCode));
        }
    }
}
