/*
 * Wraps a cause under a fixed untrusted-peer message; notTrusted starts false and is changed only
 * through the public field.
 */
package unnamed;

public class UntrustedPeerException extends Exception {
    public boolean notTrusted;

    public UntrustedPeerException(Throwable th) {
        super("Peer not trusted by any of the system trust managers.", th);
        this.notTrusted = false;
    }

    public boolean getNotTrusted() {
        return this.notTrusted;
    }
}
