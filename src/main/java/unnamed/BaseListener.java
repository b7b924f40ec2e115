package unnamed;

/**
 * Told when an operation of a socket has completed, with the exception it ended in, if any.
 */
public interface BaseListener {
    void onCompleted(Exception e);
}
