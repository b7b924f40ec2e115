/*
 * Declares a service contract that adds a set of operations to the bundle and singleton service
 * interfaces. These operations are typed lookup of internal services, Lottie downloads reported to
 * a listener, debug-scheme handling and starting a business scene with a callback. The contract
 * also exposes two native handles as longs, wraps a CachedImage memory cache and saves local
 * storage entries.
 */
package com.autonavi.minimap.ajx3;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.amap.api.services.network.CachedImage;
import com.autonavi.common.ISingletonService;
import com.autonavi.jni.ajx3.bizorder.adapter.IBizRequestCallback;
import com.autonavi.minimap.ajx3.api.ILottieDownloadListener;
import com.autonavi.wing.IBundleService;

import unnamed.MemoryCache;

public interface IAjx3BundleService extends IBundleService, ISingletonService {
    <T> T getInternalService(Class<T> serviceClass);

    void downloadLottie(String url, ILottieDownloadListener lottieDownloadListener);
    void handleAjxDebugScheme(Uri uri);
    int startBizScene(String str, String str2, int i, IBizRequestCallback callback);

    long getDesignTokenImplHandle();
    long getResourceLoaderHandle();

    /**
     * memoryCache must not be null; the result holds the same CachedImage element type.
     */
    MemoryCache<CachedImage> newAjx3LruCache(@NonNull MemoryCache<CachedImage> memoryCache);

    void saveLocalStorage(String key, String value, String str2);
}
