/*
 * Contract for turning a caught exception into a fallback value.
 */
package unnamed;

public interface ErrorHandler<T> {
    T recover(Exception e) throws Exception;
}
