package com.valdevia.android.network.api;

import java.util.List;
import java.util.Map;

/**
 * A file download's progress: onStart with the headers, onProgressUpdate, then onFinish or onError.
 */
public interface IDownloadCallback {
    void onStart(long totalSize, Map<String, List<String>> headerFields, int running);

    void onProgressUpdate(long totalSize, long finishedSize);

    void onError(int errorCode, int statusCode);

    void onFinish(Result result);
}
