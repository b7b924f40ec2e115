/*
 * Sends one-key navigation, POI and route requests to a host over HTTP and reports the outcomes
 * through callbacks. Each public request method queues a task on a shared thread pool. That task
 * calls getBytes or postBytes against mHost, parses the reply as JSON and maps its "result" field
 * to operate and result codes. Requests use whatever host setHost last stored, read on the worker
 * thread. startOneKeyNavi stores the OneKeyNaviCallback that later one-key replies and status
 * changes go to, while POI and route results go to a per-call InteractionCallback.
 */
package com.autonavi.link.protocol.interaction;

import com.amap.api.services.network.StringConcatUtils;
import com.autonavi.link.protocol.http.HttpClientHelper;
import com.autonavi.link.utils.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InteractionManager {
    private static final String TAG = "InteractionManager";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile InteractionManager mInstance;

    /**
     * Host with the port suffix that setHost appends; getBytes and postBytes read it on pool
     * threads.
     */
    private String mHost;

    /**
     * Set only by startOneKeyNavi, so query, stop and status notifications reach no one until that
     * method has run.
     */
    private OneKeyNaviCallback mOneKeyNaviCallback;

    private InteractionManager() {

    }

    /**
     * Five core threads, up to ten in all, with extra threads released after one idle second. The
     * queue holds 100 tasks; once the queue and all threads are full, the default rejection policy
     * makes execute throw on the caller's thread.
     */
    private final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            5, 10, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100));

    /**
     * GET against mHost through the shared HttpClientHelper; an IOException propagates to the
     * calling task's catch block.
     */
    private byte[] getBytes(String url, Map<String, String> queryParams) throws IOException {
        Logger.d(TAG, "Host:" + mHost);
        Logger.d(TAG, "linksdk postBytes         url:" + url);
        Logger.d(TAG, "linksdk postBytes queryParams:" + queryParams);
        return HttpClientHelper.getInstance().getBytes(mHost, url, queryParams);
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static InteractionManager getInstance() {
        if (mInstance == null) {
            synchronized (InteractionManager.class) {
                if (mInstance == null) {
                    mInstance = new InteractionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Forwards the codes to the stored callback, or only logs when none is set. It runs on pool
     * threads, so callbacks are invoked off the caller's thread.
     */
    private void notifyOneKeyNavi(int operate, int result) {
        Logger.d(TAG, "notifyOneKeyNavi operate = {?},result = {?}", operate, result);
        if (mOneKeyNaviCallback != null) {
            mOneKeyNaviCallback.onInteractionResult(operate, result);
        }
    }

    private byte[] postBytes(String url, Map<String, String> queryParams, byte[] buffer) throws IOException {
        Logger.d(TAG, "Host:" + mHost);
        Logger.d(TAG, "linksdk postBytes         url:" + url);
        Logger.d(TAG, "linksdk postBytes queryParams:" + queryParams);
        Logger.d(TAG, "linksdk postBytes      buffer:" + buffer.toString());
        return HttpClientHelper.getInstance().postBytes(mHost, url, queryParams, buffer);
    }

    /**
     * Pushes a navigation status through the same callback that startOneKeyNavi registered.
     */
    public void notifyOnNaviStatusChanged(int status) {
        Logger.d(TAG, "notifyOnNaviStatusChanged status = {?}", status);
        if (mOneKeyNaviCallback != null) {
            mOneKeyNaviCallback.onNaviStatusChanged(status);
        }
    }

    /**
     * Asks whether one-key navigation is active and reports the answer with operate 1.
     */
    public void queryIsInOneKeyNavi(final Map<String, String> queryParams) {
        Logger.d(TAG, "queryIsInOneKeyNavi start");
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d(TAG, "queryIsInOneKeyNavi thread start");
                    byte[] bytes = getBytes("/autoservice/accept/onekey/query",queryParams);
                    if (bytes != null) {
                        String message = new String(bytes).trim();
                        JSONObject o = new JSONObject(message);
                        // Example: {"result":"true","navi":"1"} gives result 3, and "navi":"0"
                        // gives result 2. Any other navi value sends no notification, and a null
                        // response body also produces no callback.
                        if ("true".equals(o.optString("result"))) {
                            String navi = o.optString("navi");
                            if (navi.equals("0")) {
                                notifyOneKeyNavi(1, 2);
                            } else if (navi.equals("1")) {
                                notifyOneKeyNavi(1, 3);
                            }
                        } else {
                            // Any result other than the string "true" counts as error 1, including
                            // a missing field, for which optString returns "".
                            notifyOneKeyNavi(1, 1);
                        }
                    }
                } catch (Exception e) {
                    // Network errors, JSON parse errors and any other exception all map to error
                    // 1.
                    Logger.d(TAG, "operate error = {?}", e.getMessage());
                    notifyOneKeyNavi(1, 1);
                }

            }
        });
    }

    /**
     * Posts a POI string as the request body and reports the outcome with operate 4.
     */
    public void sendPoi(final Map<String, String> params, final String buffer, final InteractionCallback callback) {
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encodes the string with the platform default charset.
                    byte[] bytes = buffer.getBytes();
                    byte[] re = postBytes("/autoservice/accept/navi/poi_result",params,bytes);
                    if (re != null) {
                        String message = new String(re).trim();
                        JSONObject o = new JSONObject(message);
                        if ("true".equals(o.optString("result"))) {
                            if (callback != null) {
                                // The result argument is 0 on both success and failure, so the
                                // message text (empty on success) is what tells them apart.
                                callback.onInteractionResult(4, 0, "");
                            }
                        } else {
                            o.optString("code");
                            // The server's "message" field, or "" when the field is absent.
                            String msg = o.optString("message");
                            callback.onInteractionResult(4, 0, msg);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "operate error = {?}", e);
                    if (callback != null) {
                        callback.onInteractionResult(4, 0, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as sendPoi, but sends a raw byte body and reports with operate 3.
     */
    public void sendRoute(final Map<String, String> params, final byte[] buffer, final InteractionCallback callback) {
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] re = postBytes("/autoservice/accept/navi/route_restore",params, buffer);
                    if (re != null) {
                        String message = new String(re).trim();
                        JSONObject o = new JSONObject(message);
                        if ("true".equals(o.optString("result"))) {
                            if (callback != null) {
                                callback.onInteractionResult(3, 0, "");
                            }
                        } else {
                            o.optString("code");
                            String msg = o.optString("message");
                            callback.onInteractionResult(3, 0, msg);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "operate error = {?}", e);
                    if (callback != null) {
                        callback.onInteractionResult(3, 0, e.toString());
                    }
                }
            }
        });
    }

    public void setHost(String host) {
        // Example: "carhost" becomes "carhost:8721".
        mHost = StringConcatUtils.concat(host, ":8721");
    }

    /**
     * Stores the callback before queuing the request, so this reply and later query and stop
     * results reach it; each call replaces the previous callback.
     */
    public void startOneKeyNavi(final Map<String, String> params, final byte[] buffer,
                                OneKeyNaviCallback callback) {
        this.mOneKeyNaviCallback = callback;
        Logger.d(TAG, "startOneKeyNavi queryParams = {?}", params);
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "startOneKeyNavi thread start");
                try {
                    byte[] re = postBytes("/autoservice/accept/onekey/start",params, buffer);
                    if (re != null) {
                        String message = new String(re).trim();
                        JSONObject o = new JSONObject(message);
                        // "true" gives (0,0); any other value, or an exception, gives (0,1); a
                        // null body gives no callback.
                        if ("true".equals(o.optString("result"))) {
                            notifyOneKeyNavi(0, 0);
                        } else {
                            notifyOneKeyNavi(0, 1);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "operate error = {?}", e);
                    notifyOneKeyNavi(0, 1);
                }
            }
        });
    }

    /**
     * Stops one-key navigation with a GET and reports operate 2 with result 0 or 1.
     */
    public void stopOneKeyNavi(final Map<String, String> queryParams) {
        Logger.d(TAG, "stopOneKeyNavi start");
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d(TAG, "stopOneKeyNavi thread start");
                    byte[] re = getBytes("/autoservice/accept/onekey/stop", queryParams);
                    if (re != null) {
                        String message = new String(re).trim();
                        JSONObject o = new JSONObject(message);
                        if ("true".equals(o.optString("result"))) {
                            notifyOneKeyNavi(2, 0);
                        } else {
                            notifyOneKeyNavi(2, 1);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "operate error = {?}", e.getMessage());
                    notifyOneKeyNavi(2, 1);
                }
            }
        });
    }

    /**
     * Receives one-key navigation results on pool threads, plus status pushes from
     * notifyOnNaviStatusChanged.
     */
    public interface OneKeyNaviCallback {
        //operate:0->start  1->query  2->stop
        //result:0->success  1->error  2->not in one key navi  3->in one key navi
        void onInteractionResult(int operate, int result);

        void onNaviStatusChanged(int status);
    }

    /**
     * Receives the outcomes of route and POI sends on pool threads.
     */
    public interface InteractionCallback {
        //operate:
        // 3->route
        // 4->poi
        //message: empty on success, otherwise the server's error message or the exception's description
        void onInteractionResult(int operate, int result, String message);
    }
}
