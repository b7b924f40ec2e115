package unnamed;

import com.valdevia.android.apm.api.trace.inter.ITraceLog;

/**
 * The trace's log, as the app gives it at init; nothing is logged before.
 */
public final class TraceLogHolder {
    private static volatile ITraceLog traceLog;

    private TraceLogHolder() {
    }

    public static void setTraceLog(ITraceLog log) {
        traceLog = log;
    }

    public static void d(String key, String value) {
        ITraceLog log = traceLog;
        if (log != null) {
            log.d(key, value);
        }
    }

    public static void e(String key, String value) {
        ITraceLog log = traceLog;
        if (log != null) {
            log.e(key, value);
        }
    }
}
