package unnamed

import android.media.Image
import android.util.Size
import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

object ImageUtils {
    /**
     * The frame as NV21 bytes; a frame with no image planes gives a blank frame of the size.
     */
    fun toBuffer(planes: Array<Image.Plane>?, width: Int, height: Int): ByteBuffer {
        if (planes == null || planes.size < 3) return ByteBuffer.allocate(width * height * 3 / 2)
        val y = planes[0].buffer
        val vu = planes[2].buffer
        val out = ByteBuffer.allocate(y.remaining() + vu.remaining())
        out.put(y).put(vu)
        out.flip()
        return out
    }

    fun getSize(imageProxy: ImageProxy): Size = Size(imageProxy.width, imageProxy.height)
}
