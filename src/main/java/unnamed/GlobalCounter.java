/*
 * Two mutable static counters, both starting at zero, shared process-wide.
 */
package unnamed;

public class GlobalCounter {
    public static int completedCount = 0;
    public static int pendingCount = 0;
}
