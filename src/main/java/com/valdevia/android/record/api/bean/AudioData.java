package com.valdevia.android.record.api.bean;

/**
 * One AMR segment file of the record service, by its start time.
 */
public class AudioData {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
