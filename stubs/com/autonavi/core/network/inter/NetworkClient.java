/*
 * Stand-in for the maker's HTTP client library (com.autonavi.core.network.inter), which is
 * outside code: real HTTP over HttpURLConnection, synchronous or on a thread pool, with the
 * request's timeout and retries.
 */
package com.autonavi.core.network.inter;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.ByteResponse;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.InputStreamResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkClient {
    private ExecutorService pool = Executors.newFixedThreadPool(2);

    public void initThreadPool(int size) {
        pool.shutdown();
        pool = Executors.newFixedThreadPool(Math.max(1, size));
    }

    /** Sends at once; the answer as an instance of type, or null when the request failed. */
    public <T extends HttpResponse> T send(HttpRequest request, Class<T> type) {
        try {
            return execute(request, type);
        } catch (ResponseException e) {
            return null;
        }
    }

    /** Sends on the pool; the callback gets the answer in the form its handler takes. */
    public void send(final HttpRequest request, final ResponseCallback callback) {
        if (request == null || callback == null) {
            return;
        }
        final Class<? extends HttpResponse> type = responseTypeOf(callback);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(execute(request, type));
                } catch (ResponseException e) {
                    callback.onFailure(request, e);
                }
            }
        });
    }

    public void cancel(HttpRequest request) {
        if (request != null) {
            request.cancel();
        }
    }

    private static Class<? extends HttpResponse> responseTypeOf(ResponseCallback callback) {
        for (Method m : callback.getClass().getDeclaredMethods()) {
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == InputStreamResponse.class) {
                return InputStreamResponse.class;
            }
        }
        return ByteResponse.class;
    }

    private static <T extends HttpResponse> T execute(HttpRequest request, Class<T> type) throws ResponseException {
        Exception last = null;
        for (int attempt = 0; attempt <= Math.max(0, request.getRetryTimes()); attempt++) {
            if (request.isCancelled()) {
                throw new ResponseException(new CancellationException("cancelled"), ResponseException.CODE_FAILED);
            }
            try {
                return once(request, type);
            } catch (SocketTimeoutException e) {
                last = e;
            } catch (IOException e) {
                last = e;
            }
        }
        if (request.isCancelled()) {
            throw new ResponseException(new CancellationException("cancelled"), ResponseException.CODE_FAILED);
        }
        throw new ResponseException(last, last instanceof SocketTimeoutException
                ? ResponseException.CODE_TIMEOUT : ResponseException.CODE_FAILED);
    }

    private static <T extends HttpResponse> T once(HttpRequest request, Class<T> type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        request.setConnection(c);
        try {
            c.setConnectTimeout(request.getTimeout());
            c.setReadTimeout(request.getTimeout());
            c.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream s = in) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = s.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            T response = type.getDeclaredConstructor().newInstance();
            response.setResponse(status, headers, bytes.toByteArray());
            return response;
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        } finally {
            request.setConnection(null);
            c.disconnect();
        }
    }
}
