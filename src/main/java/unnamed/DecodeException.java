package unnamed;

/**
 * An image that could not be read or decoded, with its LoadErrorCode code.
 */
public class DecodeException extends RuntimeException {
    public final int code;

    public DecodeException(int code) {
        this(code, "decode error " + code);
    }

    public DecodeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
