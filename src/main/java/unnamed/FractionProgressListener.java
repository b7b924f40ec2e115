package unnamed;

/**
 * Receives an overall progress from 0 to 1.
 */
public interface FractionProgressListener {
    void onProgress(float progress);
}
