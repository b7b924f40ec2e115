/*
 * Image-load callback that ignores every loaded bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valdevia.android.lottie.api.ILoadImageCallback;

public class EmptyImageLoadCallback implements ILoadImageCallback {
    @Override
    public void onImageLoaded(String imageUrl, final Bitmap bitmap) {

    }
}
