/*
 * Wraps a non-null Bitmap as a resource that reports its byte size and prepares it for drawing on
 * initialize. On recycle it hands the bitmap back to a BitmapPool instead of freeing it.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BitmapResource implements Resource<Bitmap>, Initializable {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    @Override
    @NonNull
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @Override
    public int getSize() {
        return ByteSizeUtil.getBitmapByteSize(this.bitmap);
    }

    @Override
    public void initialize() {
        // prepareToDraw lets the framework start uploading the bitmap before its first draw.
        this.bitmap.prepareToDraw();
    }

    @Override
    public void recycle() {
        // After this call the bitmap belongs to the pool, so this wrapper must not be used to draw
        // it again.
        this.bitmapPool.put(this.bitmap);
    }

    public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        this.bitmap = bitmap;
        Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
        this.bitmapPool = bitmapPool;
    }

    @Nullable
    public static BitmapResource create(@Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapResource(bitmap, bitmapPool);
    }

    @Override
    @NonNull
    public Bitmap get() {
        return this.bitmap;
    }
}
