/*
 * Holds one liveness-check outcome for a frame: face box edges, threshold, confidence, time spent,
 * face flags and optional rectangles and bitmap. It is filled either from a FaceBox through the
 * second constructor or field by field, and toResult hands it to a new DetectionResult through
 * fillFrom.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect

import com.mv.engine.FaceBox

class SilentLivenessResult {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0

    var threshold = 0f
    var confidence = 0f
    var timeSpend =0L

    var timestamp = 0L
    var hasFace = false
    var hasMoreFace = false

    var boundingRect:Rect? = null

    var bitmap: Bitmap? = null

    var faceRect: Rect? = null

    /**
     * Keeps the four edge fields and faceRect in step, and returns this so calls can be chained.
     */
    fun setRect(rect:Rect):SilentLivenessResult {
        left = rect.left
        top = rect.top
        right = rect.right
        bottom = rect.bottom
        faceRect = rect
        return this
    }
    fun toResult() : DetectionResult {
        val result = DetectionResult()
        result.fillFrom(this)
        return result
    }


    override fun toString(): String {
        return "DetectionResult(left=$left, top=$top, right=$right, bottom=$bottom, threshold=$threshold, confidence=$confidence, timeSpend=$timeSpend, timestamp=$timestamp, hasFace=$hasFace, hasMoreFace=$hasMoreFace, bitmap=$bitmap)"
    }

    constructor()

    /**
     * Only the box edges, confidence, time and hasFace are set here, and boundingRect is a new
     * Rect built from the same edges. threshold, timestamp, hasMoreFace, bitmap and faceRect keep
     * their defaults.
     */
    constructor(faceBox: FaceBox, time: Long, hasFace: Boolean) {
        left = faceBox.left
        top = faceBox.top
        right = faceBox.right
        bottom = faceBox.bottom
        confidence = faceBox.confidence

        timeSpend = time
        this.hasFace = hasFace

        val boundingRect = Rect(faceBox.left, faceBox.top, faceBox.right, faceBox.bottom)
        this.boundingRect = boundingRect


    }


}
