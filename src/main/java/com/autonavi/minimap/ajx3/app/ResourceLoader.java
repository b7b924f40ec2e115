/*
 * Lazily creates one process-wide native resource loader handle from a web image loader and the
 * native asset-reader, image-decoder and device handles. The holder class supplies the single
 * instance. init runs only while no web image loader has been stored, so a call that passes null
 * leaves the next call free to run again. getNativeResourceLoader calls init itself when no handle
 * exists yet. All public instance methods are synchronized on the instance.
 */
package com.autonavi.minimap.ajx3.app;

import com.amap.jni.app.InterfaceAppImpl;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class ResourceLoader {
    private long mPAssetsReader = 0L;
    private long mNativeResourceLoader = 0L;
    private AbstractWebImageLoader mWebImageLoader;

    /**
     * Each call goes to native code, and the result is not cached.
     */
    public synchronized long getDesignToken() {
        return nativeCreateDesignToken();
    }

    /**
     * The holder idiom builds INSTANCE when this class is first loaded, which the JVM does lazily
     * and thread-safely on the first getInstance call.
     */
    public static class ResourceLoaderHolder {
        private static final ResourceLoader INSTANCE = new ResourceLoader();

        private ResourceLoaderHolder() {
        }
    }

    public static ResourceLoader getInstance() {
        return ResourceLoaderHolder.INSTANCE;
    }
    
    public synchronized long getNativeResourceLoader() {
        // If no handle exists yet, init is passed the stored loader, which may still be null. In
        // that case the handle is created around null, and a later init with a real loader
        // replaces it.
        if (mNativeResourceLoader == 0) {
            init(mWebImageLoader, InterfaceAppImpl.getInstance().getNativeAssetsReader(), InterfaceAppImpl.getInstance().getNativeImageDecoder(), InterfaceAppImpl.getInstance().getNativeDevice());
        }
        
        return mNativeResourceLoader;
    }

    public synchronized void init(final AbstractWebImageLoader webImageLoader, long assetsReaderHandle, long nativeNativeImageDecoder, long nativeDevice) {
        // Guarding on the stored loader makes repeated calls, such as the one
        // getResourceLoaderHandle makes on every use, reuse the first native loader.
        if (mWebImageLoader == null) {
            mWebImageLoader = webImageLoader;
            mPAssetsReader = assetsReaderHandle;

            mNativeResourceLoader = nativeCreateResourceLoader(webImageLoader, assetsReaderHandle, nativeNativeImageDecoder, nativeDevice);
        }
    }

    private ResourceLoader() {
    }

    private native long nativeCreateResourceLoader(final AbstractWebImageLoader webImageLoader, long assetsReaderHandle, long nativeNativeImageDecoder, long nativeDevice);
    private native long nativeCreateDesignToken();
}
