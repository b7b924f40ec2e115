package com.amap.location.core.network;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.ThreadUtils;

import java.nio.charset.StandardCharsets;

/**
 * Asynchronous GET of a text resource through the SDK's network. The callback gets status 1 with
 * the text on HTTP 200, and 0 otherwise, with the HTTP status and any error.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    public abstract static class Callback {
        public abstract void onResult(int status, int responseCode, String contents, Throwable error);
    }

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void send(final HttpRequest request, final Callback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                try {
                    HttpResponse response = AmapContext.getNetwork().get(request);
                    code = response == null ? 0 : response.statusCode;
                    if (code == 200 && response.body != null) {
                        callback.onResult(1, code, new String(response.body, StandardCharsets.UTF_8), null);
                    } else {
                        callback.onResult(0, code, null, null);
                    }
                } catch (Exception e) {
                    ALLog.w("NetworkClient", "request failed", e);
                    callback.onResult(0, code, null, e);
                }
            }
        });
    }
}
