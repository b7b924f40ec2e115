package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdevia.android.network.api.ICommonCallback;
import com.valdevia.android.network.api.INetworkService;
import com.valdevia.android.network.api.INetworkStateChangeListener;
import com.valdevia.android.network.api.Result;
import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's server requests over HTTP on a worker thread and answers on that thread. The
 * body goes as JSON; the signature over the aosSign fields is the server gateway's, which this
 * app can't make, so it is left out. The network state and its changes come from NetworkState.
 */
@RouterService(interfaces = INetworkService.class, singleton = true)
public class NetworkService implements INetworkService {
    private final AppContext appContext;

    public NetworkService(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public String getNetworkName() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    @Override
    public void fetch(final String request, final ICommonCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(send(request));
            }
        });
    }

    public static Result send(String request) {
        try {
            JSONObject json = new JSONObject(request);
            HttpURLConnection conn = (HttpURLConnection) new URL(json.getString("url")).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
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
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    headers.put(e.getKey(), String.join(",", e.getValue()));
                }
            }
            return new Result(code, buf.toString("UTF-8"), headers.toString());
        } catch (Exception e) {
            return new Result(-1, String.valueOf(e.getMessage()), null);
        }
    }

    @Override
    public void addNetworkChangeListener(INetworkStateChangeListener listener) {
        NetworkState.addListener(appContext.getContext(), listener);
    }

    @Override
    public void removeNetworkChangeListener(INetworkStateChangeListener listener) {
        NetworkState.removeListener(listener);
    }
}
