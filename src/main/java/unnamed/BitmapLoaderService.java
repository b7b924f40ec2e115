package unnamed;

import android.graphics.Bitmap;

/** Loads AJX images for the map SDK: file bytes or a decoded bitmap by path. */
public interface BitmapLoaderService {
    byte[] getFile(String path);

    Bitmap getBitmap(String path);
}
