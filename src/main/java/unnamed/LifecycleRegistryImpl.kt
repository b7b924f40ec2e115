package unnamed

object LifecycleRegistryImpl : ResultCallback2 {
    @JvmField
    val observers = HashMap<LifecycleObserver2, LifecycleObserverWrapper.Wrapper>()

    /**
     * Adding the same observer again replaces its wrapper, so each observer is notified once per
     * result.
     */
    override fun addObserver(observer: LifecycleObserver2) {
        observers[observer] = LifecycleObserverWrapper.Wrapper(observer)
    }

    override fun onResult(owner: FrameInfo, event: FaceInfo) {
        if (observers.size == 0) return

        observers.entries.forEach {
            it.value.onResult(owner, event)
        }
    }
}
