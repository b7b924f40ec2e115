/*
 * Pairs one detected face with its timestamp and frame dimensions.
 */
package unnamed

import android.graphics.Bitmap

import com.google.mlkit.vision.face.Face

class FaceFrame(
    val face: Face,
    val timestamp: Long,
    val width: Int,
    val height: Int,
    bitmap: Bitmap? = null,
)
