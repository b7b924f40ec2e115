package unnamed;

/**
 * A TLS handshake's listener, which HandshakeCallback tells when the socket ends first.
 */
public interface HandshakeTask extends SslConnector.HandshakeListener {
}
