package unnamed;

/**
 * Why an image load failed; code is what DecodeException and ImageLoadException carry.
 */
public enum LoadErrorCode {
    URI_NULL(1),
    DISKCACHE_NULL(2),
    DOWNLOADER_NULL(3),
    RESPONSE_NULL(4),
    STREAM_NULL(5),
    IO_EXCEPTION(6),
    NOT_IMAGE(7),
    BITMAP_NULL(8),
    CONTENT_LENGTH_ERROR(9),
    NETWORK_NOT_REACHABLE(10);

    public final int code;

    LoadErrorCode(int code) {
        this.code = code;
    }
}
