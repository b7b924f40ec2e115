/*
 * Contract for querying cancelled and done states and requesting cancellation, reporting success.
 */
package unnamed;

public interface Cancelable {
    boolean isCancelled();
    boolean isDone();
    boolean cancel();
}
