package unnamed;

/**
 * Receives the data an AsyncSocket reads.
 */
public interface DataCallback {
}
