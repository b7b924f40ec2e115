/*
 * Routes each camera frame either to ML Kit face detection or to a silent analyzer, and both
 * analyzers are given one shared CoreAnalyzer. The constructor builds whichever analyzers the
 * DetectConfig enables, each on its own executor, and passes bitmaps captured by the logger
 * session to the core. Frames go to ML Kit while its task runner is not finished, and after that
 * they go to the silent analyzer. Once the core signals completion, a one-time teardown stops ML
 * Kit and releases the silent analyzer, and later frames are ignored.
 */
package com.valdevia.liveness.detect.detector

import android.content.Context
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.valdevia.liveness.detect.detector.mlkit.MLKitFaceAnalyzer
import com.valdevia.liveness.detect.detector.silent.SilentFaceAnalyzer
import java.util.concurrent.Executors
import unnamed.CoreAnalyzer
import unnamed.DebugFlags
import unnamed.DetectConfig
import unnamed.DetectLogger
import unnamed.DetectionResult
import unnamed.FaceErrorCode
import unnamed.FaceLogger
import unnamed.ProgressStage
import unnamed.DetectCallbackListener
import unnamed.ThreadManager

class FaceAnalyzer(
    private val context: Context,
    private val detectConfig: DetectConfig,
    private val resultCallback: ((DetectionResult) -> Unit)?,
    private val callbackListener: DetectCallbackListener,
) : ImageAnalysis.Analyzer {
    /**
     * Declared before init because init passes it to both analyzers. Its completion callback
     * routes into onDetectFinish, which is how the end of detection reaches this class.
     */
    val coreAnalyzer = CoreAnalyzer(context, detectConfig, callbackListener) {
        this.onDetectFinish()
    }
    private var mlKitAnalyzer: MLKitFaceAnalyzer? = null
    private var silentAnalyzer: SilentFaceAnalyzer? = null
    /**
     * Volatile because analyze reads it on the camera thread while onDetectFinish may set it from
     * another thread.
     */
    @Volatile
    private var isFinish = false
    /**
     * Taken at construction, so the timeout counts from when the analyzer is built, not from the
     * first frame.
     */
    private var startTime = System.currentTimeMillis()

    init {
        if (detectConfig.isMlKitEnabled) {
            // Falls back to a fresh single-thread executor when ThreadManager has none, so ML Kit
            // work still runs serially off the camera thread.
            val executor = ThreadManager.singleExecutor ?: Executors.newSingleThreadExecutor()
            mlKitAnalyzer = MLKitFaceAnalyzer(context, detectConfig, executor, resultCallback, coreAnalyzer)
        }
        if (detectConfig.isSilentEnabled) {
            val executor = ThreadManager.discardExecutor ?: Executors.newSingleThreadExecutor()
            silentAnalyzer = SilentFaceAnalyzer(context, detectConfig, executor, resultCallback, coreAnalyzer)
        }
        coreAnalyzer.setState(ProgressStage.IDLE.progress)
        DetectLogger.session().setListener { coreAnalyzer.onBitmapCaptured(it) }
    }

    override fun analyze(imageProxy: ImageProxy) {
        DetectLogger.frameCounter.incrementAndGet()
        if (DebugFlags.isDebugEnabled) {
            DetectLogger.log("【start analyze】: f:${DetectLogger.frameCounter.get()} t:${coreAnalyzer.frameIndex} img@${imageProxy.hashCode()}")
        }
        if (FaceLogger.isEnabled()) {
            FaceLogger.logTagged(
                "FaceCore",
                "------------------>【start analyze】f:${DetectLogger.frameCounter.get()} imageProxy:${imageProxy},w:h=${imageProxy.width}:${imageProxy.height}" +
                        ", rotationDegrees:${imageProxy.imageInfo.rotationDegrees}" +
                        ", time:${System.currentTimeMillis() - startTime}" +
                        ", imgT:${imageProxy.imageInfo.timestamp}" +
                        Thread.currentThread().name +
                        ", isMain:${Looper.getMainLooper() == Looper.myLooper()}" +
                        ", mlKitFaceAnalyzer:$mlKitAnalyzer" +
                        ", haveMoreMlKit:${!((mlKitAnalyzer?.hasMoreResults()) ?: false)}" +
                        ", isFinish:$isFinish"
            )
        }
        if (isFinish) return
        // Example: with a timeout of 30000 and a frame arriving 30001 ms after construction, the
        // frame is recorded and released here and a timeout error is reported instead of running
        // detection. This check repeats on every frame until isFinish is set.
        if (System.currentTimeMillis() - startTime > detectConfig.timeout) {
            FaceLogger.logTagged("FaceCore", "-> analyze: 超时 failed")
            DetectLogger.session().reset()
            DetectLogger.session().recordFrame(coreAnalyzer.frameIndex, imageProxy)
            coreAnalyzer.reportError(0, FaceErrorCode.ERROR_TIMEOUT.code)
            DetectLogger.session().recycler.release(imageProxy)
        } else {
            // hasMoreResults returns whether the ML Kit task runner is finished, so frames go to
            // ML Kit until its tasks complete and then fall through to the silent branch. This
            // branch leaves the frame to MLKitFaceAnalyzer, which processes it on its executor.
            if (detectConfig.isMlKitEnabled && !(mlKitAnalyzer?.hasMoreResults()?: false )) {
                mlKitAnalyzer?.analyze(imageProxy)
                DetectLogger.session().recordFrame(coreAnalyzer.frameIndex, imageProxy)
            } else {
                if (detectConfig.isSilentEnabled) {
                    silentAnalyzer?.analyze(imageProxy)
                }
                DetectLogger.session().recordFrame(coreAnalyzer.frameIndex, imageProxy)
                // Released only after both silent analysis and frame recording have used it, since
                // the frame must stay open for both.
                if (detectConfig.isSilentEnabled) {
                    DetectLogger.session().recycler.release(imageProxy)
                }
            }
        }
    }

    private fun onDetectFinish() {
        FaceLogger.logTagged("FaceCore", "FaceAnalyzer -> onDetectFinish: $isFinish")
        // The check-and-set is synchronized so that concurrent completion signals run the teardown
        // below only once.
        synchronized(this) {
            if (isFinish) return
            isFinish = true
        }
        // Each teardown step is wrapped separately, so an exception from the ML Kit shutdown is
        // logged without skipping the silent analyzer release.
        runCatching {
            mlKitAnalyzer?.finish()
        }.exceptionOrNull()?.let { FaceLogger.logException(it) }
        runCatching {
            silentAnalyzer?.release()
        }.exceptionOrNull()?.let { FaceLogger.logException(it) }
    }
}
