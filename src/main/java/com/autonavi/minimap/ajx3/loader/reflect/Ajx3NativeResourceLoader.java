/*
 * Serves image requests from the native resource loader, which is created around a single
 * ImageLoaderImpl. That loader's request method either answers at once from a local-image
 * listener, or registers a RequestTarget in a concurrent map keyed by request id and binds it with
 * the app image loader on the main thread. Every outcome path (load, failure or cancel) first
 * removes the id from that map, and it reports through the request's WebImageLoaderCallback only
 * if that removal found the entry. As a result, the first outcome for a pending request wins and
 * later ones are dropped. A listener set with setAjxLocalImageListener only affects requests made
 * after it is stored.
 */
package com.autonavi.minimap.ajx3.loader.reflect;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.annotation.Keep;

import com.amap.AppInterfaces;
import com.amap.api.services.network.SLog;
import com.amap.api.services.network.MainThreadPoster;
import com.amap.api.services.network.LabelValueJoiner;
import com.amap.jni.app.InterfaceAppImpl;
import com.amap.jni.app.NativeBitmap;
import com.autonavi.minimap.ajx3.app.AbstractWebImageLoader;
import com.autonavi.minimap.ajx3.app.ResourceLoader;
import com.autonavi.minimap.ajx3.app.WebImageLoaderCallback;
import com.autonavi.minimap.ajx3.interfaces.IAjxLocalImageListener;
import com.cynetia.navisdk.utils.BitmapUtil;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LoadedFrom;

@Keep
public class Ajx3NativeResourceLoader {
    private static final String GROUP = "pass.media";
    private static final String TAG = "Ajx3NativeResourceLoader";

    /**
     * request reads this field once per call, so a change applies from the next request on.
     */
    public static void setAjxLocalImageListener(IAjxLocalImageListener ajxLocalImageListener) {
        LoaderHolder.loader.localImageListener = ajxLocalImageListener;
    }

    public static long getResourceLoaderHandle() {
        // init only takes effect while ResourceLoader holds no web image loader, so once
        // LoaderHolder.loader is stored, repeated calls return the same handle.
        ResourceLoader.getInstance().init(LoaderHolder.loader, InterfaceAppImpl.getInstance().getNativeAssetsReader(), InterfaceAppImpl.getInstance().getNativeImageDecoder(), InterfaceAppImpl.getInstance().getNativeDevice());
        return ResourceLoader.getInstance().getNativeResourceLoader();
    }

    /**
     * Holds the one ImageLoaderImpl that is shared by the native loader and the listener setter,
     * built when this holder class is first used.
     */
    public static final class LoaderHolder {
        public static final ImageLoaderImpl loader = new ImageLoaderImpl();
    }

    public static final class ImageLoaderImpl extends AbstractWebImageLoader {
        public IAjxLocalImageListener localImageListener;
        /**
         * Maps request id to its in-flight target, and an id stays present only until its first
         * outcome is claimed by removal.
         */
        public final ConcurrentHashMap<Integer, ImageRequest> pendingTargets = new ConcurrentHashMap<>();

        /**
         * RequestTarget is an inner class, not a static one, so its callbacks reach the enclosing
         * loader's pendingTargets.
         */
        public final class RequestTarget extends ImageRequest {
            public final int reqId;
            public final int type;
            public final WebImageLoaderCallback callback;

            public RequestTarget(int reqId, int type, WebImageLoaderCallback webImageLoaderCallback) {
                SLog.d(Ajx3NativeResourceLoader.TAG, "RequestTarget", LabelValueJoiner.join("reqId:", reqId, ",type", type));
                this.reqId = reqId;
                this.type = type;
                this.callback = webImageLoaderCallback;
            }

            @Override  // unnamed.ImageRequest
            public final void onBitmapFailed(Drawable drawable) {
                SLog.e(Ajx3NativeResourceLoader.TAG, "onBitmapFailed", "type:" + this.type + "drawable:" + drawable);
                // Removal works as a claim: if cancel or another callback already removed this id,
                // nothing is reported.
                if (ImageLoaderImpl.this.pendingTargets.remove(Integer.valueOf(this.reqId)) == null) {
                    return;
                }
                this.callback.onFailed("Java onBitmapFailed");
            }

            @Override  // unnamed.ImageRequest
            public final void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
                SLog.d(Ajx3NativeResourceLoader.TAG, "onBitmapLoaded", "type:" + this.type + "bitmap:" + bitmap + ",loadedFrom:" + loadedFrom);
                if (ImageLoaderImpl.this.pendingTargets.remove(Integer.valueOf(this.reqId)) == null) {
                    return;
                }
                // A null bitmap is reported as a failure, while a real bitmap goes out with scale
                // 1.0.
                if (bitmap == null) {
                    this.callback.onFailed("Java bitmap is null");
                } else {
                    this.callback.onSuccess(new NativeBitmap(bitmap, false), 1.0f);
                }
            }

            @Override  // unnamed.ImageRequest
            public final void onPrepareLoad(Drawable drawable) {
                // This callback only logs, and nothing reaches native code until a load or a
                // failure.
                SLog.d(Ajx3NativeResourceLoader.TAG, "onPrepareLoad", "type:" + this.type + "drawable:" + drawable);
            }
        }

        public static void bindOnMainThread(final String uri, final RequestTarget target) {
            SLog.d(Ajx3NativeResourceLoader.TAG, "bindOnMainThread", "uri:" + uri + ", target:" + target);
            SLog.d(Ajx3NativeResourceLoader.TAG, "getImageLoaderByType", "type:" + target.type);
            // The image loader is fetched on the calling thread and captured by the posted lambda.
            final ImageLoader imageLoader = AppInterfaces.getImageLoader();
            // On the main thread the bind runs inline; elsewhere it is handed to MainThreadPoster.post
            // as a lambda.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // target is the request passed to bind, and its onBitmapLoaded or onBitmapFailed
                // overrides receive the outcome.
                imageLoader.bind(null, uri, null, 0, target);
            } else {
                MainThreadPoster.post(() -> imageLoader.bind(null, uri, null, 0, target));
            }
        }

        @Override
        public final void cancel(int reqId) {
            SLog.d(Ajx3NativeResourceLoader.TAG, "cancel", "reqId:" + reqId);
            // Removing the entry first means a load result that arrives later finds no entry and
            // is dropped, so onCancel is the only outcome reported.
            ImageRequest target = this.pendingTargets.remove(Integer.valueOf(reqId));
            if (target != null) {
                // The underlying request is cancelled on the main thread, possibly later through a
                // post, while onCancel below is reported at once on the calling thread.
                cancelOnMainThread(target);

                ((RequestTarget) target).callback.onCancel();
            }
        }

        @Override // com.autonavi.minimap.ajx3.app.AbstractWebImageLoader
        public final void request(int reqId, String uri, int type, WebImageLoaderCallback callback) {
            SLog.d(Ajx3NativeResourceLoader.TAG, "request", "reqId:" + reqId + ", uri:" + uri + ", type:" + type);
            IAjxLocalImageListener listener = this.localImageListener;
            // A URI the listener claims is answered synchronously and never enters pendingTargets,
            // so cancel for its id does nothing.
            if (listener != null && listener.isLocalImage(uri)) {
                Bitmap localImage = listener.getLocalImage(uri);
                if (localImage != null) {
                    // Local images use the phone-dependent scale from BitmapUtil instead of 1.0.
                    callback.onSuccess(new NativeBitmap(localImage, false), BitmapUtil.getImageSizeByPhone());
                    return;
                }
                SLog.d(Ajx3NativeResourceLoader.TAG, "request", "reqId:" + reqId + "| ajxBitmap is null");
                // A claimed local URI with no bitmap fails at once and does not fall back to a
                // network load.
                callback.onFailed("Java getLocalImage is null:" + uri);
                return;
            }
            RequestTarget target = new RequestTarget(reqId, type, callback);
            // The target is registered before binding, so a result delivered inline during bind on
            // the main thread still finds its id.
            this.pendingTargets.put(reqId, target);
            bindOnMainThread(uri, target);
        }

        public static void cancelOnMainThread(final ImageRequest target) {
            SLog.d(Ajx3NativeResourceLoader.TAG, "cancelOnMainThread", "target:" + target);
            SLog.d(Ajx3NativeResourceLoader.TAG, "getImageLoaderByType", "type:" + (target instanceof RequestTarget ? ((RequestTarget) target).type : 0));
            final ImageLoader imageLoader = AppInterfaces.getImageLoader();
            // This follows the same pattern as bindOnMainThread: the call runs inline on the main
            // thread and is posted from any other thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                imageLoader.cancelRequest(target);
            } else {
                MainThreadPoster.post(() -> imageLoader.cancelRequest(target));
            }
        }
    };
}
