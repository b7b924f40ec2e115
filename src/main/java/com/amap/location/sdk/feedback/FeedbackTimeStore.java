package com.amap.location.sdk.feedback;

import com.amap.location.support.AmapContext;
import com.amap.location.support.storage.KeyValueStorer;

/**
 * When the user last sent feedback; for 72 h after it the trace log stays on.
 */
public class FeedbackTimeStore {
    private static KeyValueStorer storer() {
        return AmapContext.getKeyValueStorerManager().create("SP_TRACE_CLOUD");
    }

    public static void setFeedbackTime(long time) {
        KeyValueStorer storer = storer();
        storer.putInt("feedback_time_min", (int) (time / 60000));
        storer.save();
    }

    public static long getLastFeedbackTime() {
        return storer().getInt("feedback_time_min", 0) * 60000L;
    }
}
