package unnamed;

/**
 * A finished recording: its file, its duration in ms, and as its kind the reason it stopped (0
 * stop, 1 timeout, 2 cancel, 3 phone call, 4 focus loss, 5 preempted).
 */
public class RecordResult implements MediaInfo {
    public final String filePath;
    public final long duration;
    public int stopReason = -1;

    public RecordResult(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public int getKind() {
        return stopReason;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "RecordResult{" + filePath + ", " + duration + " ms, reason " + stopReason + "}";
    }
}
