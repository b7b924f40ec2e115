package unnamed

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetector

/**
 * Runs ML Kit face detection on one frame (on the caller's worker thread) and hands the faces with
 * the upright frame size to the callback; the frame is closed afterwards.
 */
class VisionProcessor(
    private val detector: FaceDetector,
    private val callback: (FaceDetectionResult) -> Unit,
) {
    @Volatile
    private var finished = false

    fun process(imageProxy: ImageProxy) {
        try {
            if (finished) return
            val rotation = imageProxy.imageInfo.rotationDegrees
            val faces = Tasks.await(detector.process(InputImage.fromBitmap(imageProxy.toBitmap(), rotation)))
            val sideways = rotation == 90 || rotation == 270
            val width = if (sideways) imageProxy.height else imageProxy.width
            val height = if (sideways) imageProxy.width else imageProxy.height
            if (finished) return
            callback(FaceDetectionResult(faces, imageProxy.imageInfo.timestamp, width, height, rotation))
        } catch (e: Exception) {
            FaceLogger.logException(e)
        } finally {
            imageProxy.close()
        }
    }

    fun finish() {
        finished = true
        detector.close()
    }
}
