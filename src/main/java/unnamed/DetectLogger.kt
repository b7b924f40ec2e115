package unnamed

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import java.util.concurrent.atomic.AtomicInteger

/**
 * The analysis log and the frame session: when a task asks for a capture, the next recorded
 * frame is handed as a bitmap to the session's listener.
 */
object DetectLogger {
    val frameCounter = AtomicInteger()
    val logger = FaceLogger
    private var session = FrameSession()

    fun log(msg: String) {
        FaceLogger.logTagged("Detect", msg)
    }

    fun session(): FrameSession = session

    fun release() {
        frameCounter.set(0)
        session = FrameSession()
    }

    class FrameSession {
        private var listener: ((Bitmap) -> Unit)? = null
        @Volatile
        private var captureRequested = false
        val recycler = FrameRecycler()

        fun setListener(listener: (Bitmap) -> Unit) {
            this.listener = listener
        }

        fun requestCapture() {
            captureRequested = true
        }

        fun reset() {
            captureRequested = false
        }

        fun recordFrame(frameIndex: Int, imageProxy: ImageProxy) {
            if (!captureRequested) return
            captureRequested = false
            val bitmap = runCatching { imageProxy.toBitmap() }.getOrNull() ?: return
            log("capture frame $frameIndex")
            listener?.invoke(bitmap)
        }
    }

    class FrameRecycler {
        fun release(imageProxy: ImageProxy) {
            runCatching { imageProxy.close() }
        }
    }
}
