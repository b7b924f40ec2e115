/*
 * Receives the exception, if any, and the connection once connecting completes.
 */
package unnamed;

public interface ConnectListener {
    void onConnectCompleted(Exception exception, Connection connection);
}
