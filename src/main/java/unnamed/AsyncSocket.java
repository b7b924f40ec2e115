package unnamed;

/**
 * 数据流传输。
 */
public interface AsyncSocket {
    /**
     * 关闭 socket。
     */
    void close();

    /**
     * 设置结束回调。
     *
     * @param endCallback 结束回调
     */
    void setEndCallback(BaseListener endCallback);

    /**
     * 暂停数据流传输。
     */
    void pause();

    /**
     * 恢复数据流传输
     */
    void resume();

    /**
     * 检查数据流传输
     *
     * @return 数据流传输已暂停
     */
    boolean isPaused();

    /**
     * 设置一个在接收到数据时运行的回调。
     *
     * @param callback 回调
     */
    void setDataCallback(DataCallback callback);

    /**
     * 获取数据回调
     *
     * @return 返回数据回调
     */
    DataCallback getDataCallback();

    /**
     * 是否为 chunked 传输
     *
     * @return 如果是chunked则返回 true
     */
    boolean isChunked();

    /**
     * 内容的字符集
     *
     * @return 字符集
     */
    String charset();

    /**
     * 返回 server
     *
     * @return AsyncServer
     */
    AsyncServer getServer();
}
