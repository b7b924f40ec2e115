package unnamed;

/**
 * Told the outcome of an event a TaskSession handled.
 */
public interface SessionCallback {
}
