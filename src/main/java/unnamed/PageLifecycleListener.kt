package unnamed

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 */
public interface PageLifecycleListener : PageLifecycleObserver {//网页生命周期观察者
    /**
     * [FrameInfo] 页面创建了
     */
    public fun onCreate(owner: FrameInfo){}

    /**
     * 页面开始了
     */
    public fun onStart(owner: FrameInfo){}

    /**
     * 加载 URL 发生变化
     */
    public fun onUrlChanged(owner: FrameInfo, url: String){}

    /**
     * 页面进度变化
     */
    public fun onProgress(owner: FrameInfo, progress: Int){}

    /**
     * 页面可以执行 js 了
     */
    public fun onRunJs(owner: FrameInfo, url: String){}

    /**
     * [FrameInfo] 页面显示
     */
    public fun onResume(owner: FrameInfo){}

    /**
     * [FrameInfo] 页面隐藏
     */
    public fun onPause(owner: FrameInfo){}

    /**
     * 页面加载完成
     */
    public fun onFinish(owner: FrameInfo){}

    /**
     * 页面加载超时
     */
    public fun onTimeout(owner: FrameInfo, timeout: Long) {}

    /**
     * [FrameInfo] 页面销毁了
     */
    public fun onDestroy(owner: FrameInfo){}

}
