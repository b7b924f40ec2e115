/*
 * Turns the outcome of one XHR request, keyed by requestId, into a Result for an ICommonCallback.
 * It also keeps the manager's pendingRequests table and the optional XhrManager.requestListener
 * inspector in step. onSuccess and onError feed handleSuccess and handleFailure. With a manager
 * present, both notify the inspector, remove the pending entry and call sendResult. sendResult
 * delivers once and then clears callback, so later calls reach no one until setCallback is called
 * again. handleSuccess sends before removing the entry, so an enabled trace can read its timings.
 * handleFailure removes it first, so a failure trace has an empty requestTs.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.inspect.OnRequestOpListener;
import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.android.cloud.api.ICloudConfigService;
import com.valdevia.android.multicloud.api.IMultiCloudService;
import com.valdevia.android.network.api.ICommonCallback;
import com.valdevia.android.network.api.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XhrRequestHandler implements ResponseCallback<XhrResponse> {
    public final String requestId;
    public final XhrManager manager;
    public ICommonCallback callback;

    /**
     * timestamp is not stored. callback stays null until setCallback, and until then sendResult
     * does nothing.
     */
    public XhrRequestHandler(long timestamp, XhrManager xhrManager, @NonNull String requestId) {
        this.manager = xhrManager;
        this.requestId = requestId;
    }

    public void setCallback(ICommonCallback callback) {
        this.callback = callback;
    }

    /**
     * When an exception comes with errorCode 11 or 12, the reported status becomes -2. For
     * example, (500, ex, 12) reports -2. Without an exception the message is empty and the status
     * is kept.
     */
    public final void handleFailure(int statusCode, Exception exception, int errorCode) {
        XhrManager xhrManager = this.manager;
        String message;
        if (exception != null) {
            message = exception.getMessage();
            if (errorCode == 12 || errorCode == 11) {
                statusCode = -2;
            }
        } else {
            message = "";
        }
        String url;
        // With no manager the URL stays empty, the inspector is not told, and the check below
        // skips the alarm.
        if (xhrManager != null) {
            // The URL is read before the entry is removed below. An unknown requestId gives an
            // empty URL.
            PendingRequest pendingRequest = xhrManager.pendingRequests.get(this.requestId);
            if (pendingRequest == null) {
                url = "";
            } else {
                url = pendingRequest.request.getUrl();
            }
            OnRequestOpListener onRequestOpListener = XhrManager.requestListener;
            if (onRequestOpListener != null) {
                // The inspector always sees -1 and "failure" here, whatever the real status.
                onRequestOpListener.onResponseReceived(this.requestId, url, -1, "failure", null, null, "XHR", null);
            }
            OnRequestOpListener finishListener = XhrManager.requestListener;
            if (finishListener != null) {
                finishListener.onLoadingFinished(this.requestId, "XHR");
            }
            xhrManager.pendingRequests.remove(this.requestId);
        } else {
            url = "";
        }
        // A failure result has an empty body and headers and success false.
        sendResult(statusCode, "", "", false);
        JSONObject alarmData = new JSONObject();
        try {
            alarmData.put("url", url);
            alarmData.put("code", errorCode);
            alarmData.put("statusCode", statusCode);
            alarmData.put("msg", message);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        // Alarms and failure counts skip empty URLs and the event-log endpoint, so a failing log
        // upload is not itself reported as an API error.
        if (!TextUtils.isEmpty(url) && !url.contains("/api/v1/common/log/event")) {
            ServiceLocator.getService(IAlcService.class).onlineAlarm("apiRequestError", alarmData, null);
            ServiceLocator.getService(IMultiCloudService.class).updateRequestFailureCount(errorCode);
        }
    }

    @Override
    public void onError(RequestInfo requestInfo, NetworkResponse networkResponse) {
        // Uses the status recorded on the request info and the exception and error code from the
        // network response.
        handleFailure(requestInfo.record.statusCode, networkResponse.exception, networkResponse.errorCode);
    }

    public final void sendResult(int statusCode, String response, String headers, boolean success) {
        Result result;
        ICommonCallback currentCallback = this.callback;
        if (currentCallback != null) {
            String timeText = "";
            // With tracing on, requestTs holds the url and the record's times as strings, plus
            // callbackAJXTime set to now. With no pending entry it is an empty object.
            if (isTraceEnabled()) {
                PendingRequest pendingRequest = this.manager != null ? this.manager.pendingRequests.get(this.requestId) : null;
                Map<String, Object> timings = new ArrayMap<>();
                if (pendingRequest != null) {
                    RequestInfo requestInfo = pendingRequest.requestInfo;
                    timings.put("url", requestInfo.record.url);
                    timings.put("recvAJXTime", timeText + requestInfo.record.recvAjxTime);
                    timings.put("nativeRequestTime", timeText + requestInfo.record.nativeRequestTime);
                    timings.put("nativeResponseTime", timeText + requestInfo.record.nativeResponseTime);
                    timings.put("nativeRequestQueueLength", timeText + requestInfo.record.nativeRequestQueueLength);
                    timeText = timeText + System.currentTimeMillis();
                    timings.put("callbackAJXTime", timeText);
                }
                Map<String, Object> trace = new ArrayMap<>();
                trace.put("requestId", this.requestId);
                trace.put("requestTs", timings);
                result = new Result(statusCode, response, headers, new JSONObject(trace).toString(), success);
            } else {
                result = new Result(statusCode, response, headers, "", success);
            }
            currentCallback.onResult(result);
            // Cleared after delivery, so a second success or failure report for the same request
            // has no effect.
            this.callback = null;
        }
    }

    /**
     * Reads the cloud config ajx_cloud_nativeRequestTrace as JSON and returns its switchV1 flag.
     * An empty config gives false, and so does invalid JSON, which is also reported. Checked on
     * every delivery.
     */
    public final boolean isTraceEnabled() {
        boolean enabled = false;
        String strConfig = ServiceLocator.getService(ICloudConfigService.class).getStrConfig("ajx_cloud_nativeRequestTrace", "");
        if (!TextUtils.isEmpty(strConfig)) {
            try {
                enabled = new JSONObject(strConfig).optBoolean("switchV1");
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
        }
        return enabled;
    }

    @Override
    public void onSuccess(XhrResponse response) {
        // A null response is dropped: no result is sent and the pending entry stays in place.
        if (response != null) {
            String body = ResponseUtils.bodyToString(response.getBody());
            handleSuccess(response.getHeaders(), body, response.getStatusCode());
        }
    }

    public final void handleSuccess(Map<String, List<String>> map, String body, int statusCode) {
        XhrManager xhrManager = this.manager;
        // Without a manager only the result goes out, with headers "{}" and no success count.
        if (xhrManager == null) {
            sendResult(statusCode, body, "{}", true);
            return;
        }
        ServiceLocator.getService(IMultiCloudService.class).updateRequestSuccessCount();
        Map<String, String> headerMap = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                List<String> values = entry.getValue();
                // 同名响应头的多个非空取值以 ", " 合并
                StringBuilder builder;
                if (values == null || values.isEmpty()) {
                    builder = null;
                } else {
                    builder = null;
                    for (String value : values) {
                        if (!TextUtils.isEmpty(value)) {
                            if (builder == null) {
                                builder = new StringBuilder(value);
                            } else {
                                builder.append(", ");
                                builder.append(value);
                            }
                        }
                    }
                }
                // Keys with no non-empty values map to null. For example, ["a", "", "b"] becomes
                // "a, b".
                headerMap.put(entry.getKey(), builder != null ? builder.toString() : null);
            }
        }
        String url = "";
        // The inspector's copy joins values with "," and no space, and keeps empty values. For
        // example, ["a", "", "b"] gives "a,,b", and an empty list gives "".
        if (XhrManager.requestListener != null) {
            JSONObject headerJson = new JSONObject();
            for (Map.Entry<String, List<String>> headerEntry : (map != null ? map : new HashMap<String, List<String>>()).entrySet()) {
                String key = headerEntry.getKey();
                if (key == null) {
                    continue;
                }
                List<String> headerValues = headerEntry.getValue();
                StringBuilder stringBuilder = new StringBuilder();
                for (String headerValue : headerValues) {
                    stringBuilder.append(headerValue);
                    stringBuilder.append(",");
                }
                String joined = "";
                if (stringBuilder.length() > 0) {
                    joined = stringBuilder.substring(0, stringBuilder.length() - 1);
                }
                try {
                    headerJson.put(key, joined);
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
            PendingRequest pendingRequest = xhrManager.pendingRequests.get(this.requestId);
            if (pendingRequest != null) {
                url = pendingRequest.request.getUrl();
            }
            JSONObject requestHeaders = pendingRequest == null ? null : pendingRequest.getRequestHeaders();
            // The inspector is told 200 and "success" whatever the actual status code.
            XhrManager.requestListener.onResponseReceived(this.requestId, url, 200, "success", requestHeaders, headerJson, "XHR", body);
            XhrManager.requestListener.onLoadingFinished(this.requestId, "XHR");
        }
        // Sent before the entry is removed so the trace in sendResult can still find this
        // request's timings.
        sendResult(statusCode, body, new JSONObject(headerMap).toString(), true);
        xhrManager.pendingRequests.remove(this.requestId);
    }
}
