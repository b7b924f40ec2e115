/*
 * Feeds CameraX frames to a liveness face detector off the camera thread. Each frame is copied out
 * as bytes, and the size is read from the ImageProxy. The bytes are then run on the given executor
 * through a FaceDetectorEngine, which is built in init from a DetectionTask wrapping the config
 * and listener. The engine's task starts on the first analyzed frame. release sets the shared
 * finished flag, which stops new frames and makes queued tasks return early.
 */
package com.valdevia.liveness.detect.detector.silent

import android.annotation.SuppressLint
import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import unnamed.CoreListener
import unnamed.DebugLogger
import unnamed.DetectConfig
import unnamed.DetectionResult
import unnamed.DetectionTask
import unnamed.FaceDetectorEngine
import unnamed.FaceLogger
import unnamed.ImageUtils

/**
 * 静默活体检测
 */
class SilentFaceAnalyzer(
    private val context: Context,
    private val detectConfig: DetectConfig,
    private val executor: Executor,
    private val callback: ((DetectionResult) -> Unit)?,
    private val coreListener: CoreListener
) : ImageAnalysis.Analyzer {
    /**
     * 是否解析结束
     */
    private var finished = false
    /**
     * Zero means no frame has been seen since construction or release; the first analyze stamps it
     * and starts the detector task.
     */
    private var lastFrameTime: Long = 0
    private val detector: FaceDetectorEngine

    @SuppressLint("UnsafeExperimentalUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        if (FaceLogger.isEnabled()) {
            FaceLogger.logTagged(
                TAG,
                "analyze isFinish:$finished, $imageProxy ${Thread.currentThread().name}, $executor"
            )
        }
        if (lastFrameTime == 0L) {
            lastFrameTime = System.currentTimeMillis()
            detector.startTask()
        }
        if (finished) {
            return
        }
        val image = imageProxy.image
        val byteBuffer = ImageUtils.toBuffer(image?.planes, 640, 480)
        // The pixels are copied into a heap array so the queued task never reads the frame's
        // buffers.
        val data = ByteArray(byteBuffer.remaining())
        byteBuffer[data]
        // When the executor is not a ThreadPoolExecutor, the queue is null and wait is 0, so no
        // frame is dropped; with maxQueueSize 2 and two pending tasks, this frame is skipped.
        val queue = (executor as? ThreadPoolExecutor).takeIf { it !=null }?.queue
        val wait = queue?.size ?:0
        if (wait >= detectConfig.maxQueueSize) {
            FaceLogger.logTagged(TAG, "ignore frame $imageProxy, wait:$wait ... ")
            return
        }
        if (FaceLogger.isEnabled()) {
            FaceLogger.logTagged(TAG, "analyze $imageProxy, data:$data before executor")
        }
        // Read now: the caller closes the frame as soon as analyze returns.
        val size = ImageUtils.getSize(imageProxy)
        executor.execute {
            // Failures are logged and swallowed, so one bad frame does not propagate an exception
            // out of the executor task.
            Result.runCatching {
                // A task queued before release still runs, so the flag is checked again here.
                if (finished) {
                    return@runCatching
                }
                detector.processFrame(data, size.width, size.height)
            }.onFailure { e -> FaceLogger.logException(e) }
        }
    }

    fun release() {
        FaceLogger.logTagged(TAG, "SilentFaceAnalyzer -> release: ")
        finished = true
        lastFrameTime = 0L
        detector.releaseEngineDelayed()
    }

    companion object {
        private const val TAG = "Silent"
    }

    init {
        val task = DetectionTask(detectConfig, coreListener)
        task.debugMode = DebugLogger.getDefaultSettings()
        detector = FaceDetectorEngine(context, task, callback, coreListener)
    }
}
