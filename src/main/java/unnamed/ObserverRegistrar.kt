/*
 * Declares the single entry point for registering page lifecycle observers.
 */
package unnamed

/**
 * Observer Register.
 *
 */
interface ObserverRegistrar {
    fun addObserver(observer: PageLifecycleObserver)
}
