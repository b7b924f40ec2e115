package unnamed

interface LifecycleRegistry : ObserverRegistrar {
    /**
     * Receives a frame together with the PageEvent reported for it.
     */
    fun onResult(frameInfo: FrameInfo, event: PageEvent)
}
