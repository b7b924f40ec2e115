package unnamed

/**
 * The registry's hold on each page lifecycle observer: a frame's result reaches the observers
 * that handle models (ModelHandler); the others only watch the page lifecycle.
 */
object LifecycleObserverWrapper {
    class Wrapper(@JvmField val observer: LifecycleObserver2) {
        fun onResult(owner: FrameInfo, event: FaceInfo) {
            @Suppress("UNCHECKED_CAST")
            (observer as? ModelHandler<FaceInfo>)?.handle(owner, event)
        }
    }
}
