package unnamed;

/**
 * A task that PriorityExecutor queues by its priority.
 */
public interface PrioritizedTask {
    Priority getPriority();
}
