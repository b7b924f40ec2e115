package unnamed;

/**
 * 用于报告进度的回调函数
 */
public interface ProgressCallback {
    /**
     * 向回调函数报告进度
     *
     * @param downloaded 已完成的字节数
     * @param total      总长度
     */
    void onProgress(long downloaded, long total);
}
