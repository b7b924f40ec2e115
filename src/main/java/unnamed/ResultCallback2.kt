package unnamed

interface ResultCallback2 : ObserverRegistrar {
    /**
     * Receives a frame together with the FaceInfo reported for it.
     */
    fun onResult(frameInfo: FrameInfo, detectionResult: FaceInfo)
}
