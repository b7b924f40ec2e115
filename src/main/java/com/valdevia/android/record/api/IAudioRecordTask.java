package com.valdevia.android.record.api;

/**
 * A recording taken from the record service's running AMR stream.
 */
public interface IAudioRecordTask {
    long getTaskId();

    void start();

    void onAmrFeed(byte[] data, int length);

    void stopTask();

    void cancelTask();
}
