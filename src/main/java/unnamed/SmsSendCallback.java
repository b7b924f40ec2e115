package unnamed;

/** The outcome of a satellite message send, with the maker's reason mapped to 0, 1 or 2. */
public interface SmsSendCallback {
    void onResult(boolean success, int reason);
}
