/*
 * Singleton keeping one wrapper per observer, keyed by the observer, so adding the same observer
 * again replaces its wrapper. onResult forwards each page event to every stored wrapper.
 */
package unnamed

object LifecycleRegistryImpl : LifecycleRegistry {
    @JvmField
    val observers = HashMap<PageLifecycleObserver, LifecycleObserverWrapper.Wrapper>()

    override fun addObserver(observer: PageLifecycleObserver) {
        observers[observer] = LifecycleObserverWrapper.Wrapper(observer)
    }

    override fun onResult(owner: FrameInfo, event: PageEvent) {
        if (observers.size == 0) return

        observers.entries.forEach {
            it.value.onResult(owner, event)
        }
    }
}
