/*
 * Callback that receives an exception and a typed result when an operation completes.
 */
package unnamed;

public interface CompletionCallback<T> {
    void onCompleted(Exception e, T result);
}
