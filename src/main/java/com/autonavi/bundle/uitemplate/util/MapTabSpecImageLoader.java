package com.autonavi.bundle.uitemplate.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import unnamed.ImageRequest;
import unnamed.LoadedFrom;

/**
 * A tab's image load: the one request in flight, which passes its result to its target with the
 * url, unless it was canceled.
 */
public class MapTabSpecImageLoader {
    public LoadRequest request;

    public interface UrlTarget {
        void onPrepareLoad(String url, Drawable placeHolderDrawable);

        void onBitmapLoaded(String url, Bitmap loadedBitmap, LoadedFrom loadedFrom);

        void onBitmapFailed(String url, Drawable errorDrawable);

        void onCancel(String url);
    }

    public static class LoadRequest extends ImageRequest {
        public boolean canceled;
        public UrlTarget target;
        public String url;

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (!canceled && target != null) {
                target.onPrepareLoad(url, placeHolderDrawable);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
            if (!canceled && target != null) {
                target.onBitmapLoaded(url, bitmap, loadedFrom);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (!canceled && target != null) {
                target.onBitmapFailed(url, errorDrawable);
            }
        }
    }
}
