package com.amap.location.sdk.log;

/**
 * Where LogDispatcher writes its records: tag, timestamp (ms) and message, and for block records
 * their extra data.
 */
public interface RecordLogger {
    void d(String tag, long ts, String msg);

    void i(String tag, long ts, String msg);

    void w(String tag, long ts, String msg);

    void e(String tag, long ts, String msg);

    void i(String tag, long ts, String msg, String extra);
}
