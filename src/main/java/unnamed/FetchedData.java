package unnamed;

/**
 * The data a fetch delivered to its Listener.
 */
public class FetchedData {
}
