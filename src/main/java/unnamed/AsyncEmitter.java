package unnamed;

/**
 * Hands the one result of an AsyncFlow source to its subscriber.
 */
public interface AsyncEmitter<T> {
    void emit(T value);
}
