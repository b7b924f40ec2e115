/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package unnamed;

/**
 * Bridge 异常
 *
 */
public class BridgeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BridgeException(String message) {
        super(message);
    }

}
