package unnamed

import android.graphics.Rect
import com.google.mlkit.vision.face.Face
import kotlin.math.abs

/**
 * Face position and pose checks, in the upright frame. A "rect" check means the face centre lies
 * in the centred box of the given share of the frame's width and height.
 */
object RotationUtils {
    fun isFaceInRect(rect: Rect, width: Int, height: Int, scale: Float): Boolean {
        val halfW = width * scale / 2
        val halfH = height * scale / 2
        return abs(rect.exactCenterX() - width / 2f) <= halfW && abs(rect.exactCenterY() - height / 2f) <= halfH
    }

    fun isInDetectionRect(rect: Rect, width: Int, height: Int, scale: Float) = isFaceInRect(rect, width, height, scale)

    fun isInDetectRect(rect: Rect, width: Int, height: Int, scale: Float) = isFaceInRect(rect, width, height, scale)

    fun checkFaceRect(rect: Rect?, width: Int, height: Int, rotation: Int): Boolean =
        rect != null && isFaceInRect(rect, width, height, ThreadManager.config.thresholdCenter)

    /** Camera frames must come at the configured rotation (portrait). */
    fun isRotated(rotationDegrees: Int): Boolean = rotationDegrees != ThreadManager.config.rotation

    /** Head neither tilted nor nodding past the shake limit; turning is allowed. */
    fun isFaceUpright(face: Face): Boolean {
        val limit = ThreadManager.config.shake
        return abs(face.headEulerAngleX) < limit && abs(face.headEulerAngleZ) < limit
    }

    /** Looking straight at the camera: no angle past the shake limit. */
    fun isBodyStable(face: Face): Boolean = isFaceUpright(face) && abs(face.headEulerAngleY) < ThreadManager.config.shake

    fun isEyeOpen(face: Face, threshold: Float): Boolean =
        (face.leftEyeOpenProbability ?: 0f) > threshold && (face.rightEyeOpenProbability ?: 0f) > threshold

    /** Relative distance: frame width (480) over face width; null for an empty box. */
    fun getFaceDistance(face: Face): Float? {
        val width = face.boundingBox.width()
        return if (width <= 0) null else 480f / width
    }
}
