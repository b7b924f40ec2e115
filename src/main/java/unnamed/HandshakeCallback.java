/*
 * Adapts a completion callback to a handshake listener. Completion always reports a failure with a
 * null second argument, and substitutes an SSLException when no exception is given.
 */
package unnamed;

import javax.net.ssl.SSLException;

public final class HandshakeCallback implements BaseListener {
    public final SslConnector.HandshakeListener callback;

    public HandshakeCallback(HandshakeTask listener) {
        this.callback = listener;
    }

    @Override
    public final void onCompleted(Exception e) {
        if (e != null) {
            callback.onHandshakeCompleted(e, null);
        } else {
            callback.onHandshakeCompleted(new SSLException("socket closed during handshake"), null);
        }
    }
}
