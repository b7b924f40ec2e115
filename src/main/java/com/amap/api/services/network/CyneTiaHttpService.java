/*
 * Bridges the network service interface to a set of request task classes, running each queued
 * request on the map-network executor. sendHttp, sendAos and download each take a new id from one
 * shared counter, queue the work and return that id at once, so results reach the caller only
 * through its callback. Queued HTTP and AOS requests go through sendRequest, which picks a task
 * class from the cynetia-req-type header and forwards the task's getData outcome. Downloads go
 * through performDownload, which writes the fetched stream to the destination file. getHost
 * answers from a host table built on first use.
 */
package com.amap.api.services.network;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.amap.network.api.http.IHttpService;
import com.amap.network.api.http.callback.Callback;
import com.amap.network.api.http.callback.DownloadCallback;
import com.amap.network.api.http.callback.cpp.NativeCallback;
import com.amap.network.api.http.callback.cpp.NativeContinuousCallback;
import com.amap.network.api.http.callback.cpp.NativeDownloadCallback;
import com.amap.network.api.http.exception.NetworkException;
import com.amap.network.api.http.request.AosRequest;
import com.amap.network.api.http.request.DownloadRequest;
import com.amap.network.api.http.request.HttpRequest;
import com.amap.network.api.http.response.Response;
import com.cynetia.navisdk.jni.CynetiaNetworkHelper;
import com.cynetia.navisdk.slog.SExceptionLog;
import com.cynetia.navisdk.slog.SNetLog;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.navisdk.utils.ThreadPoolExecutorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BaseNetTask;
import unnamed.Downloader;

public final class CyneTiaHttpService implements IHttpService {
    /**
     * One counter serves HTTP, AOS and download requests, so ids do not repeat across kinds;
     * incrementAndGet is atomic across caller threads, the first id is 1, and after
     * Integer.MAX_VALUE it wraps to negative values.
     */
    public static final AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Runs on the executor thread, after download has already returned reqId. A null result or a
     * null stream is reported as a synthetic 404 plus a NetworkException naming the problem, and
     * nothing is written. Otherwise the body is saved before success is reported. Because
     * onSuccess sits inside the try, an exception thrown from it is caught and also reported
     * through onFailure.
     */
    private void performDownload(DownloadRequest downloadRequest, DownloadCallback downloadCallback, int reqId) {
        String tag = "shareNet";
        String sub = "CynetiaHttpService";
        String method = "download";
        try {
            CyneTiaNetTask cyneTiaNetTask = new CyneTiaNetTask(AdapterEnv.getApplication(), downloadRequest.getUrl());
            cyneTiaNetTask.setIsIgnoreGZip(true);
            Downloader.Result result = (Downloader.Result) cyneTiaNetTask.getData();
            if (result == null) {
                downloadCallback.onFailure(new StatusResponse(404), new NetworkException(1, "response is null"));
                StringBuilder message = new StringBuilder("reqId:");
                message.append(reqId);
                message.append(",download type: download|url:");
                message.append(downloadRequest.getUrl());
                message.append("|response is null");
                SNetLog.e(tag, sub, method, message.toString());
                return;
            }
            InputStream inputStream = result.stream;
            if (inputStream == null) {
                downloadCallback.onFailure(new StatusResponse(404), new NetworkException(1, "response inputStream is null"));
                StringBuilder message = new StringBuilder("reqId:");
                message.append(reqId);
                message.append(",download type: download|url:");
                message.append(downloadRequest.getUrl());
                message.append("|response inputStream is null");
                SNetLog.e(tag, sub, method, message.toString());
                return;
            }
            // saveStreamToFile finishes the file and closes the stream before success is reported,
            // so the callback never sees a partly written file; an IOException here skips
            // onSuccess and goes to the catch.
            saveStreamToFile(inputStream, downloadRequest.getDestinationPath());
            // The native download callback gets reqId only on this success path; the failure paths
            // report without setting it.
            if (downloadCallback instanceof NativeDownloadCallback) {
                ((NativeDownloadCallback) downloadCallback).setReqId(reqId);
            }
            downloadCallback.onSuccess(new StatusResponse(200));
        } catch (Exception e) {
            SNetLog.e("shareNet", sub, "download exception:", Log.getStackTraceString(e));
            // Any exception, including failure to open the destination file, becomes a 404 whose
            // message is the full stack trace.
            downloadCallback.onFailure(new StatusResponse(404), new NetworkException(1, Log.getStackTraceString(e)));
        }
    }

    /**
     * Dispatches on the "cynetia-req-type" header. With no headers at all, the type becomes
     * "nullHeader" and falls through to CyneTiaBaseRequest. Only a missing or empty header value
     * is rejected with 404.
     */
    private void sendRequest(HttpRequest httpRequest, Callback callback, int reqId) {
        boolean isRouteMode;
        String routeMode;
        BaseNetTask task;
        String reqType;

        if (httpRequest.getHeaders() != null) {
            reqType = httpRequest.getHeaders().get("cynetia-req-type");
        } else {
            reqType = "nullHeader";
        }
        if (!TextUtils.isEmpty(reqType)) {
            SNetLog.i("shareNet", "CynetiaHttpService", "sendRequest", "sendRequest type:" + reqType + "|url:" + httpRequest.getUrl());
            // "2", "3" and "7" each select their own task class, and "5" gets its own path with
            // timing logs. Any other non-empty value uses CyneTiaBaseRequest.
            if ("2".equals(reqType)) {
                task = new CyneTiaJsonRequest(AdapterEnv.getApplication(), httpRequest);
            } else if ("5".equals(reqType)) {
                if (httpRequest.getHeaders() != null) {
                    routeMode = httpRequest.getHeaders().get("RouteMode");
                } else {
                    routeMode = null;
                }
                // RouteMode 1 or 12 picks CyneTiaRouteRequest, the only task class given reqId;
                // any other value, or no RouteMode header, picks CyneTiaCarRequest.
                if ("1".equals(routeMode) || "12".equals(routeMode)) {
                    isRouteMode = true;
                } else {
                    isRouteMode = false;
                }
                if (isRouteMode) {
                    task = new CyneTiaRouteRequest(AdapterEnv.getApplication(), httpRequest, reqId);
                } else {
                    task = new CyneTiaCarRequest(AdapterEnv.getApplication(), httpRequest);
                }
                // Start time for the elapsed milliseconds in each completion netLog entry of this
                // branch, measured across getData.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    // The start entry is logged before getData, so even a request that throws has
                    // one; completion entries use category 1 for a response and -999 for a null
                    // result.
                    SNetLog.netLog(task.getHttpUrl(), "request", 0, "0", null, null, 0, "", null);
                    Response data = (Response) task.getData();
                    if (data != null) {
                        SNetLog.netLog(task.getHttpUrl(), "1", System.currentTimeMillis() - currentTimeMillis, String.valueOf(data.getStatusCode()), task.getCsid(), task.getGsid(), 0, "success", null);
                        callback.onSuccess(data);
                    } else {
                        SNetLog.netLog(task.getHttpUrl(), "-999", System.currentTimeMillis() - currentTimeMillis, "0", task.getCsid(), task.getGsid(), -999, "sendRequest response is null", null);
                        NetworkException e = new NetworkException(1, "response is null");
                        if (callback != null) {
                            // A StatusResponse is passed only when the exception reports a
                            // non-zero status code; otherwise the response argument is null.
                            callback.onFailure(e.getStatusCode() != 0 ? new StatusResponse(e.getStatusCode()) : null, e);
                        }
                    }
                    // Runs for both a response and a null result, but is skipped when getData
                    // throws.
                    CynetiaNetworkHelper.getInstance().onResponseEx(data);
                } catch (NetworkException e) {
                    // The task's failure is recorded with code -10003 through the logResult
                    // signature of its own class.
                    if (task instanceof CyneTiaRouteRequest) {
                        ((CyneTiaRouteRequest) task).logResult(e.toString(), "", null, false, -10003);
                    }
                    if (task instanceof CyneTiaCarRequest) {
                        ((CyneTiaCarRequest) task).logResult(false, e.toString(), -10003, "");
                    }
                    if (task instanceof CyneTiaJsonRequest) {
                        ((CyneTiaJsonRequest) task).logResult(false, e.toString(), -10003, "");
                    }
                    if (callback != null) {
                        callback.onFailure(e.getStatusCode() != 0 ? new StatusResponse(e.getStatusCode()) : null, e);
                    }
                    // Unlike the success and null entries, the category here is the exception's
                    // own code, and the exception detail is attached last.
                    SNetLog.netLog(task.getHttpUrl(), String.valueOf(e.getCode()), System.currentTimeMillis() - currentTimeMillis, String.valueOf(e.getStatusCode()), task.getCsid(), task.getGsid(), e.getCode(), e.getMessage(), SExceptionLog.getExceptionMessage(e));
                }
                // Returning keeps the shared getData block below from running the task a second
                // time.
                return;
            } else if ("3".equals(reqType)) {
                task = new CyneTiaFormRequest(AdapterEnv.getApplication(), httpRequest);
            } else if ("7".equals(reqType)) {
                task = new CyneTiaMediaRequest(AdapterEnv.getApplication(), httpRequest);
            } else {
                task = new CyneTiaBaseRequest(AdapterEnv.getApplication(), httpRequest);
            }
            // Shared path for types 2, 3, 7 and every other non-empty type: the same success and
            // failure forwarding as type 5, but with no netLog timing entries.
            try {
                Response data = (Response) task.getData();
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    SNetLog.w("shareNet", "CynetiaHttpService", "sendRequest", "sendRequest response is null");
                    NetworkException e = new NetworkException(1, "response is null");
                    if (callback != null) {
                        callback.onFailure(e.getStatusCode() != 0 ? new StatusResponse(e.getStatusCode()) : null, e);
                    }
                }
            } catch (NetworkException e) {
                if (callback != null) {
                    callback.onFailure(e.getStatusCode() != 0 ? new StatusResponse(e.getStatusCode()) : null, e);
                }
                SNetLog.e("shareNet", "CynetiaHttpService-sendRequest", "", SExceptionLog.getExceptionMessage(e));
            }
        } else {
            // Built only when the header map exists but has no usable cynetia-req-type value, so
            // reqType prints as null or empty here.
            StringBuilder message = new StringBuilder("sendRequest not find type:");
            message.append(reqType);
            message.append("|url:");
            message.append(httpRequest.getUrl());
            SNetLog.w("shareNet", "CynetiaHttpService", "sendRequest", message.toString());
            callback.onFailure(new StatusResponse(404), new NetworkException(1, "not find type"));
        }
    }

    @Override
    public final void cancel(int reqId) {
    }

    @Override
    public final String getHost(String key) {
        // the host table is filled lazily, once
        if (!HostConfig.initialized) {
            // Double-checked lock: the second test under the class lock keeps two threads that
            // both saw false from running init twice, and the flag is set only after init returns.
            synchronized (HostConfig.class) {
                if (!HostConfig.initialized) {
                    HostConfig.init();
                    HostConfig.initialized = true;
                }
            }
        }
        // ArrayMap.get gives null for an unknown key, and that null is logged and returned as is.
        String host = (String) ((ArrayMap) HostConfig.hosts).get(key);
        SNetLog.d("shareNet", "CynetiaHttpService", "getHost", StringJoinUtils.join("getHost key:", key, "|value:", host));
        return host;
    }

    @Override
    public final int sendAos(AosRequest aosRequest, Callback callback) {
        // AOS requests take the same id sequence and async path as HTTP requests, so sendRequest
        // dispatches them by the same header rules.
        int reqId = requestCounter.incrementAndGet();
        sendAsync(aosRequest, callback, reqId);
        return reqId;
    }

    @Override
    public final Response sendAosSync(AosRequest aosRequest) {
        SNetLog.d("shareNet", "CynetiaHttpService", "sendAosSync", "sendAosSync type:url:" + aosRequest.getUrl());
        return new StatusResponse(404);
    }

    /**
     * Copies the whole stream into path, replacing any existing file, and closes both streams
     * whether the copy succeeds or fails, so the caller gives up the input stream. On failure the
     * original exception is rethrown after closing unless a close throws first and replaces it.
     * The success log is written only after both closes.
     */
    public static void saveStreamToFile(InputStream inputStream, String path) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new File(path));
            byte[] buffer = new byte[1024];
            while (true) {
                // Each pass writes exactly the count read; -1 marks end of stream, so a 2500-byte
                // body can go out as 1024, 1024 and 452 bytes.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // Precise rethrow lets the Throwable leave under the IOException declaration, since
            // only IOException and unchecked throwables can arise in the try.
            throw e;
        }
        outputStream.close();
        inputStream.close();
        SNetLog.i("shareNet", "saveToFile", "", "Saved file to: " + path);
    }

    @Override
    public final int sendHttp(HttpRequest httpRequest, Callback callback) {
        // Same sequence as sendAos: draw the id, queue the request, and return the id before the
        // request runs.
        int reqId = requestCounter.incrementAndGet();
        sendAsync(httpRequest, callback, reqId);
        return reqId;
    }

    @Override
    public final Response sendHttpSync(HttpRequest httpRequest) {
        SNetLog.d("shareNet", "CynetiaHttpService", "sendHttpSync", "sendHttpSync type:url:" + httpRequest.getUrl());
        return new StatusResponse(404);
    }

    /**
     * Sets reqId on native callbacks on the caller's thread before queueing, so the id is in place
     * before sendRequest can report; callbacks of other types never receive the id. The work then
     * runs on the executor and this method returns at once.
     */
    public final void sendAsync(final HttpRequest httpRequest, final Callback callback, final int reqId) {
        if (callback instanceof NativeCallback) {
            ((NativeCallback) callback).setReqId(reqId);
        } else if (callback instanceof NativeContinuousCallback) {
            ((NativeContinuousCallback) callback).setReqId(reqId);
        }
        final CyneTiaHttpService service = this;
        ThreadPoolExecutorUtil.getInstance().executeMapNet(new Runnable() {
            @Override
            public void run() {
                service.sendRequest(httpRequest, callback, reqId);
            }
        });
    }

    @Override
    public final int download(final DownloadRequest downloadRequest, final DownloadCallback downloadCallback) {
        // Unlike sendAsync, the callback gets its id only inside performDownload, after the file
        // is saved.
        final int reqId = requestCounter.incrementAndGet();
        SNetLog.d("shareNet", "CynetiaHttpService", "download",
                StringBuilderFactory.create("reqId:", reqId, ",download type: download|url:").append(downloadRequest.getUrl()).toString());
        final CyneTiaHttpService service = this;
        ThreadPoolExecutorUtil.getInstance().executeMapNet(new Runnable() {
            @Override
            public void run() {
                service.performDownload(downloadRequest, downloadCallback, reqId);
            }
        });
        return reqId;
    }
}
