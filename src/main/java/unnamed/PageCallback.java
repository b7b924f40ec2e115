package unnamed;

/**
 * The end of the open-app page: code 0 shown to its end, 1 skipped, 2 closed.
 */
public interface PageCallback {
    void onFinished(int code);
}
