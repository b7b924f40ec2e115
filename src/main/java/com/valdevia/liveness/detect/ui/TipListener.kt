package com.valdevia.liveness.detect.ui

import unnamed.DetectionResult

/**
 * Shows each analysed frame on the liveness screen's debug text.
 */
class TipListener(private val activity: LivenessActivity) : (DetectionResult) -> Unit {
    override fun invoke(result: DetectionResult) {
        activity.onDetectionResult(result)
    }
}
