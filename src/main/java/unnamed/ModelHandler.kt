package unnamed

/**
 * 模型监听
 */
internal interface ModelHandler<T: FaceInfo>: LifecycleObserver2 {
    /**
     * T is limited to FaceInfo subtypes, each paired with its frame.
     */
    fun handle(
            frameInfo: FrameInfo,
            model: T)
}
