package unnamed

import android.graphics.Bitmap

/**
 * One analysed frame: the ML Kit faces of an action-task frame, or the silent engine's score.
 */
class DetectionResult {
    private var face: FaceDetectionResult? = null

    val faceResult: FaceDetectionResult?
        get() = face

    var silentResult: SilentLivenessResult? = null

    var debugFrame: Bitmap? = null

    fun setFaceResult(result: FaceDetectionResult?) {
        face = result
    }

    fun fillFrom(result: SilentLivenessResult) {
        silentResult = result
        debugFrame = result.bitmap
    }

    /** Drops the debug frame; the face data stays readable. */
    fun release() {
        debugFrame = null
    }

    fun summary(): String = "DetectionResult(face=$face, silent=$silentResult)"
}
