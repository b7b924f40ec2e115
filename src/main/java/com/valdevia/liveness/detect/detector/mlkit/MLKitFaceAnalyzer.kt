/*
 * Runs ML Kit face detection for camera frames on a supplied executor and feeds every detection
 * into a task runner built from the configured tasks. Each result is wrapped as a DetectionResult,
 * passed to the runner, logged and then given to the optional callback. finish stops new frames
 * and shuts down the vision processor, and hasMoreResults reports the runner's finished state.
 */
package com.valdevia.liveness.detect.detector.mlkit

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.util.concurrent.Executor
import unnamed.CoreListener
import unnamed.DetectConfig
import unnamed.DetectionResult
import unnamed.FaceDetectionResult
import unnamed.DetectTaskRunner
import unnamed.FaceLogger
import unnamed.TaskPlanner
import unnamed.VisionProcessor

/**
 * Runs ML Kit face detection off the camera thread and feeds each result into a DetectTaskRunner
 * built from the configured tasks.
 */
class MLKitFaceAnalyzer(
    context: Context,
    private val detectConfig: DetectConfig,
    private val executor: Executor,
    private val resultCallback: ((DetectionResult) -> Unit)?,
    private val coreListener: CoreListener,
) : ImageAnalysis.Analyzer {
    private var isFinish = false
    /**
     * Built on first access. Because FaceAnalyzer calls hasMoreResults before each frame, this
     * normally happens on the camera thread at the first frame rather than in the detection
     * callback.
     */
    private val result: DetectTaskRunner by lazy {
        val tasks = TaskPlanner().createTasks(detectConfig)
        DetectTaskRunner(detectConfig, tasks).also {
            it.listener = coreListener
        }
    }

    /**
     * Uses fast mode with classification, landmarks and contours all on. Faces narrower than 0.35
     * of the image width are skipped, and tracking keeps face IDs stable across frames.
     */
    private val faceDetector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .setMinFaceSize(0.35f)
            .enableTracking()
            .build()
    )

    private val visionProcessor = VisionProcessor(faceDetector) { mlResult: FaceDetectionResult ->
        val detectionResult = DetectionResult()
        detectionResult.setFaceResult(mlResult)
        // The runner sees the result before the external callback, so the callback receives it
        // after task state has advanced.
        val r = result.onDetectionResult(detectionResult)
        FaceLogger.logTagged("MLKit", "process result:${r}, ${detectionResult.summary()}, mlResult:${mlResult}")
        resultCallback?.invoke(detectionResult)
    }

    override fun analyze(imageProxy: ImageProxy) {
        if (FaceLogger.isEnabled()) {
            FaceLogger.logTagged("MLKit","analyze isFinish:$isFinish, $imageProxy, ${Thread.currentThread().name}, $executor")
        }
        if (isFinish) {
            return
        }
        // Detection runs on the executor so the camera thread returns at once. Frames arriving
        // after finish never reach this point.
        executor.execute {
            visionProcessor.process(imageProxy)
        }
    }

    fun finish() {
        isFinish = true
        visionProcessor.finish()
    }

    fun hasMoreResults() = result.isFinished()
}
