/*
 * Declares a one-step conversion from F to T that may throw any Exception.
 */
package unnamed;

public interface ThrowingFunction<T, F> {

    T then(F from) throws Exception;
}
