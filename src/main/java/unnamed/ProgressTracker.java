/*
 * Combines encode progress and audio progress into one fraction for a listener, reporting the
 * average of the two on each update. Encode progress is scaled to the configured start-to-end
 * span, so setStartPosition and setEndPosition must run before updateEncodeProgress.
 */
package unnamed;

public class ProgressTracker {

    public FractionProgressListener listener;
    public int startPosition;
    public int endPosition;
    public float encodeProgress;
    public Float scale;
    public float audioProgress;

    public ProgressTracker(FractionProgressListener listener) {
        this.listener = listener;
    }

    public void setStartPosition(int startPositionMs) {
        this.startPosition = startPositionMs;
    }

    public void updateEncodeProgress(long velocity) {

        if (listener == null) {
            return;
        }

        // Example: velocity 5000 with no scale over positions 0..10 gives 5000/1000/10 = 0.5. A
        // scale is applied first and truncated to long, so 1001 with scale 0.5 becomes 500.
        float progess = (scale!=null?(long)(velocity * scale) : velocity)/1000f / (endPosition - startPosition);

        encodeProgress = progess;
        if (encodeProgress < 0) {
            encodeProgress = 0;
        }
        if (encodeProgress > 1) {
            encodeProgress = 1;
        }
        listener.onProgress((encodeProgress + audioProgress) / 2);

        CallerInfoLogger.logDebug("mEncodeProgress:" + encodeProgress);
    }

    public void setAudioProgress(float progress) {
        audioProgress = progress;
        if (listener != null) {
            listener.onProgress((encodeProgress + audioProgress) / 2);
        }
        CallerInfoLogger.logDebug("mAudioProgress:" + audioProgress);
    }

    public void setEndPosition(int endPositionMs) {
        this.endPosition = endPositionMs;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }
}
