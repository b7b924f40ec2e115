package unnamed;

/**
 * A running chain or timer; o0oo00oo() stops it.
 */
public interface ak1 {
    void o0oo00oo();

    boolean isDisposed();
}
