package unnamed;

public interface ProgressListener2 {
    /**
     * Called with the current progress and the maximum it counts toward.
     */
    void onProgress(int progress, int maxCount);

}
