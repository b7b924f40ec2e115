package unnamed;

/**
 * The error a fetch delivered to its Listener.
 */
public class FetchError {
}
