/*
 * Runs face detection and liveness scoring on YUV frames using two native engines loaded from the
 * assets. loadModels must succeed before detection is used, and release destroys both engines
 * afterwards. Each frame first goes through face detection. Only the first detected face is then
 * scored for liveness and wrapped in a SilentLivenessResult, which also holds the scoring time, a
 * timestamp and whether more than one face was seen.
 */
package unnamed

import android.content.res.AssetManager
import com.mv.engine.FaceBox
import com.mv.engine.FaceDetector
import com.mv.engine.Live
import java.io.IOException
import org.json.JSONException

internal class FaceLivenessChecker(private val assetManager: AssetManager) {
    private val faceDetector = FaceDetector()
    private val liveDetector = Live()

    @Throws(IOException::class, JSONException::class)
    fun loadModels(): Boolean {
        val faceDetectorLoadCode = faceDetector.loadModel(assetManager)
        // Both loaders return 0 on success; a face-model failure short-circuits, so the liveness
        // model is then not loaded.
        return faceDetectorLoadCode == 0 && liveDetector.loadModel(assetManager) == 0
    }

    /**
     * 仅提供活体判断
     * @param yuv
     * @param width
     * @param height
     */
    fun detectLiveFace(yuv: ByteArray, width: Int, height: Int, stride: Int) : SilentLivenessResult{
        val faceBoxes = detectFaces(yuv, width, height, stride)
        if(faceBoxes.isNotEmpty()) {
            // The timer starts after face detection, so the reported time covers only liveness
            // scoring.
            val time = System.currentTimeMillis()
            val faceBox = faceBoxes[0]
            faceBox.setConfidence(computeConfidence(yuv, width, height, stride, faceBox))
            val processTime = System.currentTimeMillis()
            return SilentLivenessResult(faceBox, processTime - time, true)
                    .apply {
                        this.hasMoreFace = faceBoxes.size > 1
                        this.timestamp = processTime
                    }
        } else {
            // With no face detected, an empty default result is returned and no liveness scoring
            // runs.
            return SilentLivenessResult()
        }

    }

    fun release() {
        faceDetector.destroy()
        liveDetector.destroy()
    }


    private fun detectFaces(yuv: ByteArray, width: Int, height: Int, stride: Int): List<FaceBox> {
        return faceDetector.detect(yuv, width, height, stride)
    }

    private fun computeConfidence(yuv: ByteArray, width: Int, height: Int, stride: Int, faceBox: FaceBox): Float {
        return liveDetector.detect(yuv, width, height, stride, faceBox)
    }
}
