package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The target of an ImageLoader bind: told on the main thread when the load starts, and of its
 * bitmap or failure.
 */
public abstract class ImageRequest {
    public abstract void onPrepareLoad(Drawable placeHolderDrawable);

    public abstract void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom);

    public abstract void onBitmapFailed(Drawable errorDrawable);
}
