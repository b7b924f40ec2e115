/*
 * Receives an exception or a result of type T, and may itself throw.
 */
package unnamed;

public interface ThrowingResultCallback<T> {
    void onResult(Exception exc, T t) throws Exception;
}
