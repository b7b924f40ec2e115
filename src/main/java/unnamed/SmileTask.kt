/*
 * A detector that always runs, has priority 4, and matches a frame when the face is upright and
 * its smiling probability exceeds the configured threshold.
 */
package unnamed

import com.google.mlkit.vision.face.Face

class SmileTask protected constructor() : AbstractDetector() {
    override fun matches(taskInput: FaceFrame): Boolean {
        val face = taskInput.face
        // A missing smiling probability counts as 0.
        return (face.smilingProbability ?: 0f) > ThreadManager.config.getSmileThreshold() &&
                RotationUtils.isFaceUpright(face)
    }

    override fun isEnabled(taskInput: FaceFrame): Boolean = true

    override fun getPriority(): Int = 4
}
