package unnamed;

/**
 * A running chain or timer; dispose() stops it.
 */
public interface Disposable {
    void dispose();

    boolean isDisposed();
}
