package unnamed;

/**
 * Fetch results arrive through onDataReceived; failures arrive through onDataError.
 */
public interface Listener {
    /**
     * 拉取到数据时回调
     * @param data 返回的数据对象
     */
    void onDataReceived(FetchedData data);

    /**
     * 拉取数据发生错误时回调
     * @param error 错误信息
     */
    void onDataError(FetchError error);
}
