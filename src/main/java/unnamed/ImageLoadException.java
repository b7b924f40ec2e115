package unnamed;

import java.io.IOException;

/**
 * A failed image load, with its LoadErrorCode code.
 */
public class ImageLoadException extends IOException {
    public final int code;

    public ImageLoadException(int code, String message) {
        super(message);
        this.code = code;
    }
}
