package unnamed;

/**
 * Receives an overall progress from 0 to 1.
 */
public interface ProgressListener3 {
    void onProgress(float progress);
}
