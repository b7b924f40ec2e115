package unnamed;

/**
 * The app's trace id, which every record and request of this process carries.
 */
public final class TraceIdStore {
    private static volatile String traceId = "";

    private TraceIdStore() {
    }

    public static void setTraceId(String id) {
        traceId = id;
    }

    public static String getTraceId() {
        return traceId;
    }
}
