package unnamed;

public final class LogTags {
    public static final String OFFLINE_TAG = "WebViewOutline";

    private LogTags() {
    }
}
