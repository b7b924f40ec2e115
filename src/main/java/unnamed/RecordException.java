package unnamed;

/**
 * A record or play failure with its code (-2 no output, -3 bad state, -9 bad result, -10 not
 * supported, -11 busy).
 */
public class RecordException extends Exception {
    public final int code;

    public RecordException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "RecordException{code=" + code + ", msg=" + getMessage() + "}";
    }
}
