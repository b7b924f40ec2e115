package unnamed;

/**
 * 下载进度回调
 */
public interface ProgressListener {
    /**
     * @param requestInfo 请求data
     * @param progress    下载接收的数据
     * @param length      总接收的数据
     */
    void onProgress(RequestInfo requestInfo, long progress, long length);
}
