/*
 * Implements INetwork on top of a NetworkClient with a five-thread pool, translating between the
 * SDK's HttpRequest/HttpResponse and the client's own request and response types. While the
 * LocalGateway is enabled, every get and post, synchronous or asynchronous, first asks it whether
 * to answer locally. A returned LocalHttpResponse is handed back, and nothing is sent. Otherwise
 * the request is converted by toGetRequest or toPostRequest, sent, converted back and, while the
 * gateway is enabled, passed to gateway.handleResponse. The gateway config is rebuilt whenever the
 * "gateway" cloud key updates, and async failures are turned into numeric codes by classifyError.
 */
package com.amap.location.sdk.wrapper;

import com.amap.api.services.network.WrapperDebugLog;
import com.amap.location.sdk.BuildConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.network.gateway.LocalGateway;
import com.amap.location.support.network.gateway.LocalGatewayConfig;
import com.amap.location.support.network.gateway.LocalHttpResponse;
import com.amap.location.support.util.TextUtils;
import com.autonavi.core.network.inter.NetworkClient;
import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.request.PostRequest;
import com.autonavi.core.network.inter.response.ByteResponse;
import com.autonavi.core.network.inter.response.InputStreamResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.CancellationException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkWrapper implements INetwork {
    private final NetworkClient client = new NetworkClient();
    private final LocalGateway gateway;

    public NetworkWrapper() {
        this.client.initThreadPool(5);
        this.gateway = new LocalGateway();
        // This listener runs on the work looper. Until its first update, the gateway keeps
        // whatever config its constructor set.
        AmapCloudManager.getInstance().addListener(new IAmapCloudListener("gateway") {
            @Override
            public void onDisabled() {
            }

            @Override
            public void onUpdated() {
                NetworkWrapper.this.gateway.update(LocalGatewayConfig.build());
            }
        }, AmapContext.getWorkLooper());
    }

    private com.autonavi.core.network.inter.response.HttpResponse sendRequest(HttpRequest httpRequest, com.autonavi.core.network.inter.request.HttpRequest clientRequest) {
        com.autonavi.core.network.inter.response.HttpResponse response;
        // returnBytes picks the response class. ByteResponse carries the body as bytes, and
        // InputStreamResponse leaves it as a stream. toHttpResponse relies on this class to fill
        // body or stream.
        if (httpRequest.returnBytes) {
            response = this.client.send(clientRequest, ByteResponse.class);
        } else {
            response = this.client.send(clientRequest, InputStreamResponse.class);
        }
        if (BuildConfig.debug) {
            // -1 appears in this log line only when send returned null.
            int statusCode = response == null ? -1 : response.getStatusCode();
            WrapperDebugLog.d(new StringBuilder("url:").append(httpRequest.url).append(" headers:").append(httpRequest.headers).append(" res:").append(statusCode).append(" returnBytes:"), httpRequest.returnBytes, "NetworkWrapper");
        }
        return response;
    }

    private GetRequest toGetRequest(HttpRequest httpRequest) {
        // A null request or URL yields null, and get then returns null without sending anything.
        if (httpRequest == null || httpRequest.url == null) {
            return null;
        }
        GetRequest getRequest = new GetRequest();
        if (httpRequest.headers != null) {
            for (Map.Entry<String, String> entry : httpRequest.headers.entrySet()) {
                // Null map entries are skipped, and headers are added in the map's iteration
                // order.
                if (entry != null) {
                    getRequest.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        getRequest.setUrl(httpRequest.url);
        getRequest.setTimeout(httpRequest.timeout);
        getRequest.setRetryTimes(httpRequest.retryTimes);
        return getRequest;
    }

    private PostRequest toPostRequest(HttpRequest httpRequest) {
        // POST also needs a body, so a missing body makes post return null.
        if (httpRequest == null || httpRequest.url == null || httpRequest.body == null) {
            return null;
        }
        PostRequest postRequest = new PostRequest();
        if (httpRequest.headers != null) {
            for (Map.Entry<String, String> entry : httpRequest.headers.entrySet()) {
                if (entry != null) {
                    postRequest.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        postRequest.setBody(httpRequest.body);
        postRequest.setUrl(httpRequest.url);
        postRequest.setTimeout(httpRequest.timeout);
        postRequest.setRetryTimes(httpRequest.retryTimes);
        // The POST request is recorded here as a WeakReference so cancelRequest can find it.
        // Nothing in this class records the GET request, so a GET cannot be found this way.
        httpRequest.requestImpl = new WeakReference<>(postRequest);
        return postRequest;
    }

    private HttpResponse toHttpResponse(com.autonavi.core.network.inter.response.HttpResponse httpResponse) {
        if (httpResponse == null) {
            return null;
        }
        HttpResponse response = new HttpResponse();
        response.statusCode = httpResponse.getStatusCode();
        response.headers = httpResponse.getHeaders();
        // body or stream is set to match the class chosen in sendRequest, while statusCode and
        // headers are copied in both cases.
        if (httpResponse instanceof ByteResponse) {
            response.body = ((ByteResponse) httpResponse).getResult();
        } else if (httpResponse instanceof InputStreamResponse) {
            response.stream = (InputStream) ((InputStreamResponse) httpResponse).getResult();
        }
        return response;
    }

    @Override
    public void get(HttpRequest httpRequest, ICallback iCallback) {
        sendAsync(httpRequest, iCallback, false);
    }

    @Override
    public void post(HttpRequest httpRequest, ICallback iCallback) {
        sendAsync(httpRequest, iCallback, true);
    }

    @Override
    public void upLoadFile(String url, String name, File file, ICallback iCallback) {
    }

    @Override
    public HttpResponse get(HttpRequest httpRequest) {
        // A blocked request is answered from the gateway without network use, and its reason and
        // arg1 are only logged.
        if (this.gateway.isEnable()) {
            LocalHttpResponse localResponse = this.gateway.handleRequest(httpRequest);
            if (localResponse != null) {
                if (BuildConfig.debug) {
                    ALLog.d("NetworkWrapper", httpRequest.url + "被限制，原因：" + localResponse.reason + " 参数：" + localResponse.arg1);
                }
                return localResponse;
            }
        }
        GetRequest getRequest = toGetRequest(httpRequest);
        if (getRequest != null) {
            HttpResponse httpResponse = toHttpResponse(sendRequest(httpRequest, getRequest));
            // The gateway sees the converted response after the exchange, and this includes null
            // when the client returned nothing.
            if (this.gateway.isEnable()) {
                this.gateway.handleResponse(httpResponse, httpRequest);
            }
            return httpResponse;
        }
        return null;
    }

    @Override
    public HttpResponse post(HttpRequest httpRequest) {
        if (this.gateway.isEnable()) {
            LocalHttpResponse localResponse = this.gateway.handleRequest(httpRequest);
            if (localResponse != null) {
                if (BuildConfig.debug) {
                    ALLog.d("NetworkWrapper", httpRequest.url + "被限制，原因：" + localResponse.reason + " 参数：" + localResponse.arg1);
                }
                return localResponse;
            }
        }
        PostRequest postRequest = toPostRequest(httpRequest);
        if (postRequest != null) {
            HttpResponse httpResponse = toHttpResponse(sendRequest(httpRequest, postRequest));
            if (this.gateway.isEnable()) {
                this.gateway.handleResponse(httpResponse, httpRequest);
            }
            return httpResponse;
        }
        return null;
    }

    @Override
    public void cancelRequest(HttpRequest httpRequest) {
        // Cancellation works only while the client request is still reachable through the weak
        // reference and is a client HttpRequest. Otherwise the call does nothing.
        if (this.client != null && httpRequest != null && httpRequest.requestImpl != null && httpRequest.requestImpl.get() != null) {
            Object requestImpl = httpRequest.requestImpl.get();
            if (requestImpl instanceof com.autonavi.core.network.inter.request.HttpRequest) {
                this.client.cancel((com.autonavi.core.network.inter.request.HttpRequest) requestImpl);
            }
        }
    }

    private void sendAsync(final HttpRequest httpRequest, final ICallback iCallback, final boolean isPost) {
        final LocalHttpResponse httpResponse;
        // With a null request or callback, nothing is sent and no callback fires.
        if (httpRequest != null && iCallback != null) {
            if (this.gateway.isEnable()) {
                httpResponse = this.gateway.handleRequest(httpRequest);
                if (httpResponse != null) {
                    if (BuildConfig.debug) {
                        ALLog.d("NetworkWrapper", httpRequest.url + "被限制，原因：" + httpResponse.reason + " 参数：" + httpResponse.arg1);
                    }
                    // A blocked async request is answered at once, on the caller's thread, with
                    // the gateway's response.
                    iCallback.onResponse(httpResponse, httpRequest);
                    return;
                }
            }
            ResponseCallback responseCallback;
            if (httpRequest.returnBytes) {
                // A new callback is built for each request and captures that request and the
                // caller's callback. Each result is therefore delivered together with the request
                // that produced it.
                responseCallback = new ResponseCallback() {
                    public void handleByteResponse(ByteResponse byteResponse) {
                        if (byteResponse == null) {
                            iCallback.onResponse(null, httpRequest);
                            return;
                        }
                        HttpResponse httpResponse = new HttpResponse();
                        httpResponse.statusCode = byteResponse.getStatusCode();
                        httpResponse.headers = byteResponse.getHeaders();
                        httpResponse.body = byteResponse.getResult();
                        // Here the caller is notified before the gateway sees the response. This
                        // is the reverse of the synchronous path, where the gateway handles it
                        // before it is returned.
                        iCallback.onResponse(httpResponse, httpRequest);
                        if (NetworkWrapper.this.gateway.isEnable()) {
                            NetworkWrapper.this.gateway.handleResponse(httpResponse, httpRequest);
                        }
                    }

                    @Override
                    public void onFailure(com.autonavi.core.network.inter.request.HttpRequest request, ResponseException responseException) {
                        HttpResponse httpResponse = new HttpResponse();
                        // errorCode stays 1 when the client gives no ResponseException. Otherwise
                        // the exception is classified and kept in errorException. Failures are
                        // never passed to the gateway.
                        httpResponse.errorCode = 1;
                        if (responseException != null) {
                            httpResponse.errorCode = NetworkWrapper.getErrorCode(responseException.exception, responseException.errorCode);
                            httpResponse.errorException = responseException.exception;
                        }
                        iCallback.onResponse(httpResponse, httpRequest);
                    }

                    @Override
                    public void onSuccess(com.autonavi.core.network.inter.response.HttpResponse httpResponse) {
                        // The cast matches ByteResponse, the class that sendRequest uses for
                        // returnBytes requests.
                        handleByteResponse((ByteResponse) httpResponse);
                    }
                };
                if (this.client != null) {
                    this.client.send(isPost ? toPostRequest(httpRequest) : toGetRequest(httpRequest), responseCallback);
                }
            } else {
                responseCallback = new ResponseCallback() {
                    public void handleStreamResponse(InputStreamResponse inputStreamResponse) {
                        if (inputStreamResponse == null) {
                            iCallback.onResponse(null, httpRequest);
                            return;
                        }
                        HttpResponse httpResponse = new HttpResponse();
                        httpResponse.statusCode = inputStreamResponse.getStatusCode();
                        httpResponse.headers = inputStreamResponse.getHeaders();
                        // The stream is handed over unread, so consuming it is up to the callback.
                        httpResponse.stream = (InputStream) inputStreamResponse.getResult();
                        iCallback.onResponse(httpResponse, httpRequest);
                        if (NetworkWrapper.this.gateway.isEnable()) {
                            NetworkWrapper.this.gateway.handleResponse(httpResponse, httpRequest);
                        }
                    }

                    @Override
                    public void onFailure(com.autonavi.core.network.inter.request.HttpRequest request, ResponseException responseException) {
                        HttpResponse httpResponse = new HttpResponse();
                        httpResponse.errorCode = 1;
                        if (responseException != null) {
                            httpResponse.errorCode = NetworkWrapper.getErrorCode(responseException.exception, responseException.errorCode);
                            httpResponse.errorException = responseException.exception;
                        }
                        iCallback.onResponse(httpResponse, httpRequest);
                    }

                    @Override
                    public void onSuccess(com.autonavi.core.network.inter.response.HttpResponse httpResponse) {
                        handleStreamResponse((InputStreamResponse) httpResponse);
                    }
                };
                if (this.client != null) {
                    this.client.send(isPost ? toPostRequest(httpRequest) : toGetRequest(httpRequest), responseCallback);
                }
            }
        }
    }

    // Maps a request failure to an error code; timeouts keep the code reported by the client
    private static int classifyError(Exception exception, int errorCode) {
        // This check comes first, so when getNetworkCoarseType returns 0 every failure becomes 20
        // whatever the exception. The order of the checks after it matters because most of these
        // exceptions are IOException subclasses and must be tested before the IOException
        // fallback. For example, an UnknownHostException gives 23 rather than 5.
        if (AmapContext.getSignalManager().getTelephony().getNetworkCoarseType() == 0) {
            return 20;
        }
        if (exception instanceof UnknownHostException) {
            return 23;
        }
        // Both timeout types extend InterruptedIOException, so without these checks they would
        // fall through to 5.
        if (exception instanceof SocketTimeoutException) {
            return errorCode;
        }
        if (exception instanceof ConnectTimeoutException) {
            return errorCode;
        }
        if (exception instanceof ConnectException) {
            return 21;
        }
        if (exception instanceof SSLException) {
            return 22;
        }
        if (exception instanceof CancellationException) {
            return 7;
        }
        if ((exception instanceof MalformedURLException) || (exception instanceof URISyntaxException)) {
            return 3;
        }
        // A ProtocolException whose message contains "Too many follow-up" gives 25, and one with
        // an empty or other message gives 26. Any other IOException gives 5, and any remaining
        // exception gives 2, for example a NullPointerException.
        if (!(exception instanceof ProtocolException)) {
            return exception instanceof IOException ? 5 : 2;
        } else {
            String message = exception.getMessage();
            if (TextUtils.isEmpty(message) || !message.contains("Too many follow-up")) {
                return 26;
            }
            return 25;
        }
    }

    /**
     * The async failure callbacks use this public entry, which only delegates to classifyError.
     */
    public static int getErrorCode(Exception exception, int errorCode) {
        return classifyError(exception, errorCode);
    }
}
