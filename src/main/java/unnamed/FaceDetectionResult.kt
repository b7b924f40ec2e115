/*
 * Holds one frame's detected faces, timestamp, bitmap size and rotation; toString shows null for
 * null faces.
 */
package unnamed

import com.google.mlkit.vision.face.Face

class FaceDetectionResult(
    val faces: List<Face>?,
    val timestamp: Long,
    val bitmapWidth: Int,
    val bitmapHeight: Int,
    val rotateDegrees: Int
) {
    override fun toString(): String {
        return "MLResult(f=${faces?.size}, t=${timestamp}, w=${bitmapWidth}, h=${bitmapHeight}, r=${rotateDegrees})"
    }
}
