/*
 * Writes a bitmap to a file at quality 100 in the given format. It returns false if either
 * argument is null; otherwise it returns what compress reports.
 */
package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapSaver {
    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmap(bmp: Bitmap?, bitFile: File?, format: Bitmap.CompressFormat): Boolean {
        if (bmp != null && bitFile != null) {
            // Opening the stream can throw before the try, so no close is needed in that case.
            var out = FileOutputStream(bitFile)
            var result: Boolean
            try {
                result = bmp.compress(format, 100, out)
            } catch (e: Throwable) {
                // The stream is closed before the caught throwable propagates unchanged.
                try {
                    throw e
                } finally {
                    out.closeSafely(e)
                }
            }
            out.closeSafely(null)
            return result
        } else {
            return false
        }
    }
}
