/*
 * Compares two queued runnables by priority value only when both are PriorityTask; any other pair
 * compares equal.
 */
package unnamed;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Runnable l1 = (Runnable)lhs;
        Runnable l2 = (Runnable)rhs;
        int priorityOne = 0;
        int priorityTwo = 0;

        if ((l1 instanceof ThreadPoolManager.PriorityTask) && l2 instanceof ThreadPoolManager.PriorityTask) {
            priorityOne = ((ThreadPoolManager.PriorityTask) l1).priority;
            priorityTwo = ((ThreadPoolManager.PriorityTask) l2).priority;
        }

        // The priority queue dequeues lower values first, so priority 2 runs before priority 3.
        return priorityOne - priorityTwo;
    }
}
