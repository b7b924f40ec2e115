package unnamed;

/**
 * An event reported for a page frame, such as WebEvent; LifecycleRegistry receives them.
 */
public interface PageEvent {
}
