package unnamed;

import android.content.Context;
import android.net.Uri;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's requests over HttpURLConnection, on a background thread; the network state comes from
 * NetworkState. The aosSign field list is not signed here: the signing key is not in the app's code.
 */
@RouterService(interfaces = INetworkService.class, singleton = true)
public class AppNetworkServiceImpl implements INetworkService {
    private final Context context;

    public AppNetworkServiceImpl(AppContext appContext) {
        this.context = appContext.getContext();
    }

    @Override
    public void fetch(final String request, final ICommonCallback callback) {
        WorkSchedulers.background().schedule(() -> {
            Result result = send(request);
            MainSchedulers.mainThread().schedule(() -> callback.onResult(result));
        });
    }

    /**
     * A request that cannot be sent gives status 0 and the error as the response.
     */
    public static Result send(String request) {
        HttpURLConnection connection = null;
        try {
            JSONObject json = new JSONObject(request);
            boolean post = "post".equalsIgnoreCase(json.optString("method", "get"));
            String form = formOf(json.opt("body"));
            String url = json.getString("url");
            if (!post && !form.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), String.join(",", header.getValue()));
                }
            }
            return new Result(status, in == null ? "" : readAll(in), headers.toString());
        } catch (Exception e) {
            return new Result(0, String.valueOf(e), "{}");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String formOf(Object body) throws Exception {
        JSONObject fields = body instanceof JSONObject ? (JSONObject) body
                : body instanceof String && !((String) body).isEmpty() ? new JSONObject((String) body) : new JSONObject();
        StringBuilder form = new StringBuilder();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(Uri.encode(key)).append('=').append(Uri.encode(fields.optString(key)));
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    @Override
    public void addNetworkChangeListener(INetworkStateChangeListener listener) {
        NetworkState.addListener(context, listener);
    }

    @Override
    public void removeNetworkChangeListener(INetworkStateChangeListener listener) {
        NetworkState.removeListener(listener);
    }

    @Override
    public String getNetworkName() {
        return NetworkState.networkType.description();
    }
}
