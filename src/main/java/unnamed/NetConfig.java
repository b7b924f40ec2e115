package unnamed;

/**
 * The network layer's switches: whether a failed body read is reported, and how many stack frames
 * the report keeps.
 */
public final class NetConfig {
    public static volatile boolean enableLogging = true;
    public static volatile int maxStackTraceLines = 3;

    private NetConfig() {
    }
}
