package unnamed;

/**
 * What the player reports for one play: its start, a failure, or its result (1 played through).
 */
public interface PlayCallback {
    void onStart();

    void onError(RecordException e);

    void onResult(int ret);
}
