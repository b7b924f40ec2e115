package unnamed;

import android.graphics.Bitmap;

/**
 * Takes back bitmaps for reuse.
 */
public interface BitmapPool {
    void put(Bitmap bitmap);
}
