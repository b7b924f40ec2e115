package unnamed

/**
 * 模型监听
 */
internal interface ModelHandler<T: PageEvent>: PageLifecycleObserver {
    /**
     * T is limited to PageEvent subtypes, each paired with its frame.
     */
    fun handle(
            frameInfo: FrameInfo,
            model: T)
}
