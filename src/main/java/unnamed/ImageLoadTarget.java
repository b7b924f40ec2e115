/*
 * Receives the outcome of one image request in a batch and updates the tracker shared with the
 * other requests. On success it may shrink the bitmap to a fixed box, marks the request, and hands
 * the same bitmap to pending requests with the same key so they need no load of their own. On
 * failure it changes no request. In both cases the request's key is removed from the tracker, and
 * the finish listener is called when the tracker runs empty. The key is read from a different
 * field depending on the request's type; a request of neither type, or one with an empty key,
 * leaves the tracker untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;
import com.autonavi.common.utils.DebugConstant;

import java.util.List;

public final class ImageLoadTarget extends com.amap.api.services.a.y4 {
    public final ImageBatchLoader loader;
    public final List pending;
    public final com.amap.api.services.a.ge.a request;
    public final boolean scaled;
    public final ImageBatchLoader.RequestTracker tracker;

    public ImageLoadTarget(ImageBatchLoader imageBatchLoader, com.amap.api.services.a.ge.a request2, boolean z, List list, ImageBatchLoader.RequestTracker requestTracker) {
        this.loader = imageBatchLoader;
        this.request = request2;
        this.scaled = z;
        this.pending = list;
        this.tracker = requestTracker;
    }

    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public final void onBitmapFailed(Drawable drawable) {
        String str;
        // A failed load still finishes its part of the batch, so the key is removed just as on
        // success; otherwise the listener would never fire.
        if (this.request instanceof com.amap.api.services.a.ge.i) {
            str = ((com.amap.api.services.a.ge.i) this.request).a;
        } else if (this.request instanceof com.amap.api.services.a.ge.b) {
            str = ((com.amap.api.services.a.ge.b) this.request).h;
        } else {
            str = null;
        }
        if (DebugConstant.DEBUG) {
            this.tracker.requests.size();
        }
        if (!TextUtils.isEmpty(str)) {
            this.tracker.requests.remove(str);
            // Emptiness is checked after every removal, so the listener fires whenever a removal
            // leaves the collection empty.
            if (this.tracker.requests.isEmpty()) {
                ImageBatchLoader.RequestTracker.FinishListener finishListener = this.tracker.finishListener;
                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
        String str;
        if (this.request instanceof com.amap.api.services.a.ge.i) {
            com.amap.api.services.a.ge.a request2 = (com.amap.api.services.a.ge.i) this.request;
            // The box is fixed and ignores the source aspect ratio, with height set to 0.86 of
            // width. For example, a width of 100 gives a height of 86, and a 200x200 source is
            // scaled by 0.5 and 0.43.
            if (this.scaled) {
                int targetWidth = com.amap.api.services.a.g9.a(AMapAppGlobal.getApplication().getApplicationContext(), 32);
                int targetHeight = (int) (targetWidth * 0.86);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(targetWidth * 1.0f / width, targetHeight * 1.0f / height, 0.0f, 0.0f);
                // ARGB_4444 stores two bytes per pixel, half of ARGB_8888.
                Bitmap scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_4444);
                new Canvas(scaledBitmap).drawBitmap(bitmap, matrix, new Paint());
                request2.b = scaledBitmap;
                bitmap = scaledBitmap;
            }
            String str2 = request2.a;
            request2.e = true;
            // Share the loaded bitmap with the other pending requests for the same key.
            if (!TextUtils.isEmpty(str2) && bitmap != null && this.pending != null && !this.pending.isEmpty()) {
                for (com.amap.api.services.a.ge.a other : (List<com.amap.api.services.a.ge.a>) this.pending) {
                    // Only entries still without a bitmap are filled, so an entry that already
                    // loaded keeps its own. The same bitmap object is shared, not copied.
                    if (TextUtils.equals(str2, other.a) && other.b == null) {
                        other.b = bitmap;
                        other.e = true;
                    }
                }
            }
            str = str2;
        } else if (this.request instanceof com.amap.api.services.a.ge.b) {
            com.amap.api.services.a.ge.b request3 = (com.amap.api.services.a.ge.b) this.request;
            str = request3.h;
            request3.e = true;
            // This request type passes no bitmap on; matching pending entries are only marked.
            if (!TextUtils.isEmpty(str) && this.pending != null && !this.pending.isEmpty()) {
                for (com.amap.api.services.a.ge.a other : (List<com.amap.api.services.a.ge.a>) this.pending) {
                    if (TextUtils.equals(str, other.a)) {
                        other.e = true;
                    }
                }
            }
        } else {
            str = null;
        }
        if (DebugConstant.DEBUG) {
            this.tracker.requests.size();
        }
        if (!TextUtils.isEmpty(str)) {
            this.tracker.requests.remove(str);
            if (this.tracker.requests.isEmpty()) {
                ImageBatchLoader.RequestTracker.FinishListener finishListener = this.tracker.finishListener;
                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }
        }
    }
}
