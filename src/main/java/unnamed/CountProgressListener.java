/*
 * Callback that reports progress as a current count against a maximum count.
 */
package unnamed;

public interface CountProgressListener {
    void onProgress(int progress, int maxCount);

}
