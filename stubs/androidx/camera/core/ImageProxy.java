package androidx.camera.core;

import android.graphics.Bitmap;
import android.media.Image;

/** Stand-in for CameraX's camera frame: size, rotation/timestamp, the frame as a bitmap, close. */
public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    Image getImage();

    Bitmap toBitmap();

    @Override
    void close();
}
