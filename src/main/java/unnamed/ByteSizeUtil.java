package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Sizes of bitmaps in bytes, and the queues the image pools keep.
 */
public final class ByteSizeUtil {
    private ByteSizeUtil() {
    }

    public static int getBitmapByteSize(Bitmap bitmap) {
        // A recycled bitmap can't be asked its allocation size.
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap);
        }
        return bitmap.getAllocationByteCount();
    }

    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
