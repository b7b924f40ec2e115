package unnamed

/**
 * The registry's hold on each page lifecycle observer: a frame's result reaches the observers
 * that handle models (ModelHandler); the others only watch the page lifecycle.
 */
object LifecycleObserverWrapper {
    class Wrapper(@JvmField val observer: PageLifecycleObserver) {
        fun onResult(owner: FrameInfo, event: PageEvent) {
            @Suppress("UNCHECKED_CAST")
            (observer as? ModelHandler<PageEvent>)?.handle(owner, event)
        }
    }
}
