package unnamed;

/**
 * A connection that ConnectListener receives once connecting has completed.
 */
public interface Connection {
}
