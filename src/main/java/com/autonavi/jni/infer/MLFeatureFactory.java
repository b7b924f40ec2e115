package com.autonavi.jni.infer;

import com.amap.api.services.network.BundleServiceManager;
import com.cynetia.navisdk.utils.AdapterLog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import proguard.annotation.KeepClassMembers;

import unnamed.BehaviorBundleService;
import unnamed.ThreadPoolManager;

/**
 * Native code calls these methods by name, so shrinking must keep the member names and signatures
 * unchanged.
 */
@KeepClassMembers
public class MLFeatureFactory {

    private static final String TAG = "MLFeatureFactory";

    /**
     * Is called by jni to asynchronously gets startTime-endTime bizId(bizId) behavior data
     *
     * @param bizId business id of the behavior data
     * @param startTime The start time of the data acquisition
     * @param endTime The end time of the data acquisition
     * @param limit got the maximum number of data
     * @param callback callbackPtr, callback for success or failure
     */
    public void fetchBehaviorData(final String bizId, final long startTime, final long endTime,
            final int limit, final long callback) {
        AdapterLog.info(TAG, "fetchBehaviorData() bizId:" + bizId + " startTime:" + startTime
                + " endTime:" + endTime + " limit:" + limit);
        // The query runs on a pool thread, so the calling native thread is not blocked. Each
        // branch below reports to the callback once.
        ThreadPoolManager.InstanceHolder.INSTANCE.submit(1, new Runnable() {
            @Override
            public void run() {
                // The service is looked up on every request rather than cached, so a missing
                // service fails only this request.
                BehaviorBundleService behaviorCollector = BundleServiceManager.InstanceHolder.INSTANCE.getBundleService(BehaviorBundleService.class);
                if (behaviorCollector == null) {
                    MLFeatureFactory.this.nativeOnFailed(callback, "behaviorCollector null");
                    return;
                }
                List<Map<String, Object>> result = behaviorCollector.queryBehaviorData(bizId, startTime, endTime, limit, "ALL");
                // A null result is reported as failure. An empty list still counts as success and
                // is sent as "[]".
                if (result != null) {
                    // Each map becomes one JSON object in the array.
                    String value = new JSONArray(result).toString();
                    MLFeatureFactory.this.nativeOnSuccess(callback, value);
                } else {
                    MLFeatureFactory.this.nativeOnFailed(callback, "params error!");
                }
            }
        }, null);
    }

    /**
     * Is called by jni to asynchronously gets startTime-endTime pv data about the event
     *
     * @param eventType type of the page event
     * @param startTime The start time of the data acquisition
     * @param endTime The end time of the data acquisition
     * @param limit got the maximum number of data
     * @param callback callbackPtr, callback for success or failure
     */
    public void fetchPagePvData(final String eventType, final long startTime,
        final long endTime, final int limit, final long callback) {
        AdapterLog.info(TAG, "fetchPagePvData() eventType:" + eventType + " startTime:" + startTime
                + " endTime:" + endTime + " limit:" + limit);
        ThreadPoolManager.InstanceHolder.INSTANCE.submit(1, new Runnable() {
            @Override
            public void run() {
                BehaviorBundleService behaviorCollector =
                        BundleServiceManager.InstanceHolder.INSTANCE.getBundleService(BehaviorBundleService.class);
                if (behaviorCollector == null) {
                    MLFeatureFactory.this.nativeOnFailed(callback, "behaviorCollector null");
                    return;
                }
                // The argument order differs from queryBehaviorData: the "ALL" filter comes before
                // limit here.
                List<Map<String, Object>> result = behaviorCollector.queryPagePvData(eventType,
                        startTime, endTime, "ALL", limit);
                // A null result is a failure, while an empty list is sent as "[]".
                if (result != null) {
                    String value = new JSONArray(result).toString();
                    MLFeatureFactory.this.nativeOnSuccess(callback, value);
                } else {
                    MLFeatureFactory.this.nativeOnFailed(callback, "params error!");
                }
            }
        }, null);
    }

    /**
     * Passes the fetched data, as a JSON array string, to the native callback
     *
     * @param callback native callback pointer
     */
    private native void nativeOnSuccess(long callback, String value);

    /**
     * Passes a failure message to the native callback
     *
     * @param callback native callback pointer
     */
    private native void nativeOnFailed(long callback, String msg);
}
