/*
 * Measures elapsed time between named checkpoints of a session keyed by a tag, and reports the
 * segment timings as JSON. startSession creates the session with its first point, and addPoint and
 * recordPoint stamp further points. finishSession then checks the point count, builds the timing
 * object, passes it to ALCManager and SdkLogger when the SdkLogger checks pass, and removes the
 * session. The Async variants queue these calls on the single-thread executor, so they run one at
 * a time in submission order. They are dropped unless the tag is listed in enabledTags, and all
 * steps share the static sessions map.
 */
package com.cynetia.log;

import com.amap.api.services.network.SdkLogger;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.jni.alc.ALCManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 自定义性能日志
 */
public final class SPerfLog {

    private static final String ERROR_NO_START = "\u8ba1\u65f6\u672a\u5f00\u59cb";
    private static final String ERROR_RECALL = "\u5df2\u7ecf\u7ed3\u675f";
    /**
     * Cause codes passed to PerfLogCallback.onFail: -2 when the point count differs from the
     * expected count and -3 when the session was never started; finishSession also uses 0 for a
     * repeated finish and -1 for a JSON failure.
     */
    private static final int ERROR_NO_WRONG_POS_NUM = -2;
    private static final int ERROR_NO_NO_START = -3;

    /**
     * Caps the points in a session: the guards return only when size exceeds 5, so a call at size
     * 5 still adds a sixth point and later calls are ignored, giving at most 6 points.
     */
    private static final int ERROR_MAX_ADDPOINT = 5;
    private static final String EVENT_CUSTOM_PERFORMANCE = "custom_performance";

    /**
     * Gate for the Async methods: when it is null, every Async call except discardSessionAsync
     * returns at once, and otherwise a call runs only if its tag or session id is in the list.
     */
    public static ArrayList<String> enabledTags = null;

    /**
     * The argument order differs from startSession, with count before tag. Timestamps are taken
     * when the queued task runs, not when this method is called, so time spent waiting in the
     * queue is added to the measured segments.
     */
    public static void startSessionAsync(final int count, final String tag, final String firstPoint) {
        if (enabledTags == null || !enabledTags.contains(tag)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                startSession(tag, count, firstPoint);
            }
        });
    }

    /**
     * The sessionId is checked against enabledTags because sessions are stored under their tag, so
     * the id and the tag are the same string.
     */
    public static void addPointAsync(final String sessionId, final String point) {
        if (enabledTags == null || !enabledTags.contains(sessionId)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                addPoint(sessionId, point);
            }
        });
    }

    /**
     * Same gate as addPointAsync, but the queued recordPoint overwrites the timestamp of a
     * repeated point.
     */
    public static void recordPointAsync(final String sessionId, final String point) {
        if (enabledTags == null || !enabledTags.contains(sessionId)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recordPoint(sessionId, point);
            }
        });
    }

    /**
     * If the session is missing when the task runs, the callback is never invoked.
     */
    public static void finishAsync(final String sessionId, final PerfLogCallback callback) {
        if (enabledTags == null || !enabledTags.contains(sessionId)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                finishSession(sessionId, callback);
            }
        });
    }

    /**
     * 丢弃session
     */
    public static void discardSessionAsync(final String sessionId) {
        // Unlike the other Async methods this one does not check enabledTags; the removal is
        // queued, so calls already queued for the same id run before it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sessions.remove(sessionId);
            }
        });
    }

    /**
     * One worker thread and an unbounded queue mean tasks run strictly in order, so a start queued
     * before its points is processed first. AbortPolicy can only reject after shutdown, because
     * the queue never fills.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.AbortPolicy());

    /**
     * Sessions are keyed by tag in a concurrent map, because the synchronous methods are public
     * and can run outside the executor thread.
     */
    public static final ConcurrentHashMap<String, PerfSession> sessions =
            new ConcurrentHashMap<String, PerfSession>();

    /**
     * Stamps a point with the current time only the first time it is seen, so a repeated point
     * keeps its original timestamp; nothing happens for an unknown, full or finished session.
     */
    public static void addPoint(String sessionId, String point) {
        PerfSession s = sessions.get(sessionId);
        if (s != null) {
            if (s.points.size() > ERROR_MAX_ADDPOINT) {
                return;
            }
            if (s.finished) {
                return;
            }
            if (!s.points.containsKey(point)) {
                s.points.put(point, System.currentTimeMillis());
            }
        }
    }

    /**
     * Works like addPoint, but overwrites the timestamp of a repeated point, so the latest call
     * wins.
     */
    public static void recordPoint(String sessionId, String point) {
        PerfSession s = sessions.get(sessionId);
        if (s != null) {
            if (s.points.size() > ERROR_MAX_ADDPOINT) {
                return;
            }
            if (s.finished) {
                return;
            }
            s.points.put(point, System.currentTimeMillis());
        }
    }

    public static void startSession(String tag, int count, String firstPoint) {
        PerfSession s = sessions.get(tag);
        // Starting again with an existing tag throws away the old session and all its points.
        if (s != null) {
            sessions.remove(tag);
        }
        s = new PerfSession(tag, count);
        sessions.put(tag, s);
        // Without this flag, finishSession fails with cause -3.
        s.started = true;
        //开始计时时增加的第一个点，不计算算时，只用于后面用来找切分的段落点名
        if (s.points.size() > ERROR_MAX_ADDPOINT) {
            return;
        }
        if (s.finished) {
            return;
        }
        if (!s.points.containsKey(firstPoint)) {
            s.points.put(firstPoint, System.currentTimeMillis());
        }
    }

    public static interface PerfLogCallback {

        void onSuccess();

        void onFail(int cause, String causeString);
    }

    /**
     * Every branch for an existing session calls the callback, so callback must then be non-null.
     * The session is removed at the end even when finishing fails, so a failed session cannot be
     * finished again. An unknown id returns without any callback.
     */
    public static void finishSession(String sessionId, PerfLogCallback callback) {
        PerfSession s = sessions.get(sessionId);
        if (s != null) {
            if (s.finished) {
                callback.onFail(0, ERROR_RECALL);
            } else if (!s.started) {
                callback.onFail(ERROR_NO_NO_START, ERROR_NO_START);
            } else if (s.points.size() != s.expectedCount) {
                String causeString =
                        "\u6bb5\u6570\u4e0d\u7b26\u5408\u8981\u6c42: \u8981\u6c42" + s.expectedCount
                        + "\u6bb5\uff0c\u5b9e\u9645" + s.points.size() + "\u6bb5";
                callback.onFail(ERROR_NO_WRONG_POS_NUM, causeString);
            } else {
                //先置为finished
                s.finished = true;

                long start = 0;
                Long last;
                long endTime = System.currentTimeMillis();
                long time;
                long count = 0;
                final JSONObject timingObj = new JSONObject();
                try {
                    int i = 1;
                    // Walks points in the map's iteration order. Example: A at 100, B at 150,
                    // finish at 200. A sets start and writes c1=A; B writes c1Timing=50, i becomes
                    // 2, and c2=B is written; after the loop, c2Timing=200-150=50 and timing=100.
                    // So cN names the point that opens segment N, cNTiming runs to the next point
                    // or to the finish, and timing equals finish time minus the first stamp.
                    // Because finished was set above, addPoint and recordPoint return early, and
                    // the map stops changing during this walk.
                    for (String point : s.points.keySet()) {
                        last = s.points.get(point);
                        // A point with no timestamp is skipped and opens no segment.
                        if (last != null) {
                            if (start != 0) {
                                time = last - start;
                                timingObj.put("c" + i + "Timing", time);
                                count += time;
                                start = last;
                                i++;
                            } else {
                                start = last;
                            }
                            timingObj.put("c" + i, point);
                        }
                    }
                    time = endTime - start;
                    timingObj.put("c" + i + "Timing", time);
                    count += time;
                    timingObj.put("timing", count);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The session is removed and the method returns here, so neither the logging
                    // nor onSuccess runs.
                    callback.onFail(-1, e.getMessage());
                    sessions.remove(sessionId);
                    return;
                }

                final String tag = s.tag;
                final String param = timingObj.toString();
                ALCLogLevel level = ALCLogLevel.LOG_INFO;
                // Logging happens only when the SdkLogger checks pass. onSuccess is called either way.
                if (!SdkLogger.isAlcDebug() && SdkLogger.perfEnabled) {
                    ALCManager.getInstance()
                            .recordPrefSlog(level, 2147493651L, "cynetia.taxi", EVENT_CUSTOM_PERFORMANCE, tag,
                                    "", "", "", null, 0, param);
                    SdkLogger.log(level, EVENT_CUSTOM_PERFORMANCE, tag, "", param, null);
                }
                callback.onSuccess();
            }
            sessions.remove(sessionId);
        }
    }
}
