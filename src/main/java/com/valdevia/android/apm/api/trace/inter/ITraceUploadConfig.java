package com.valdevia.android.apm.api.trace.inter;

import java.util.Map;

/**
 * Sends the trace records to the server, one kind per call.
 */
public interface ITraceUploadConfig {
    void uploadLifecycleData(Map<String, Object> data, UploadCallback callback);

    void uploadErrorData(Map<String, Object> data, UploadCallback callback);

    void uploadPerformanceData(Map<String, Object> data, UploadCallback callback);

    interface UploadCallback {
        void callback(int statusCode, String response);
    }
}
