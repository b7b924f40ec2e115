package unnamed;

/**
 * 下载监听
 */
public interface DownloadListener {

    /**
     * 下载成功
     */
    void onSuccess(String path);

    /**
     * 下载失败
     *
     * @param error 错误信息
     */
    void onFailure(ErrorInfo error);

    /**
     * 下载进度回调
     *
     * @param read  当前已读的数量
     * @param total 文件长度
     */
    void onProgress(long read, long total);
}
