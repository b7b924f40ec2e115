package unnamed;

/**
 * The TLS side of a socket connection.
 */
public final class SslConnector {
    private SslConnector() {
    }

    /**
     * Told when a TLS handshake ends: with an exception, or with the secured socket.
     */
    public interface HandshakeListener {
        void onHandshakeCompleted(Exception e, AsyncSocket socket);
    }
}
