/*
 * Wraps an already decoded Bitmap as a Resource without decoding anything: handles accepts every
 * bitmap, and decode ignores the requested width, height and options and returns a BitmapResource
 * around the same instance, whose size is computed by ByteSizeUtil.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class BitmapResourceDecoder
        implements ResourceDecoder<Bitmap, Bitmap>
{
    @Override
    public boolean handles(@NonNull Bitmap bitmap, @NonNull EncodeOptions encodeOptions)
    {
        return true;
    }
    
    @Override
    public Resource<Bitmap> decode(@NonNull Bitmap bitmap, int width, int height, @NonNull EncodeOptions options) {
        return new BitmapResource(bitmap);
    }
    
    public static final class BitmapResource
            implements Resource<Bitmap>
    {
        public final Bitmap bitmap;
        
        public BitmapResource(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        
        @NonNull
        @Override
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }
        
        @NonNull
        @Override
        public Bitmap get() {
            return this.bitmap;
        }
        
        @Override
        public int getSize() {
            return ByteSizeUtil.getBitmapByteSize(this.bitmap);
        }
        
        /**
         * Empty on purpose in effect: the wrapped bitmap is not recycled here, so its owner keeps
         * control of it.
         */
        @Override
        public void recycle() {
        }
    }
}
