/*
 * Carries one image request's id, URL and two native handles. It forwards each outcome (a bitmap
 * with a scale, an error message, or a cancel) to the matching native method together with those
 * stored values. ImageLoaderImpl in Ajx3NativeResourceLoader is the caller that reports outcomes
 * here.
 */
package com.autonavi.minimap.ajx3.app;

import com.amap.jni.app.NativeBitmap;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class WebImageLoaderCallback {
    private final int mReqId;
    private final String mUrl;
    private final long mNativeImageLoaderHandle;
    private final long mNativeCallbackHandle;

    public WebImageLoaderCallback(int reqId, long nativeImageLoaderHandle, long nativeCallbackHandle, String url) {
        mReqId = reqId;
        mNativeImageLoaderHandle = nativeImageLoaderHandle;
        mNativeCallbackHandle = nativeCallbackHandle;
        mUrl = url;
    }

    public void onSuccess(final NativeBitmap nativeBitmap, float fScale) {
        // nativeBitmap must be non-null. Its native instance is passed with the caller's scale,
        // which is 1.0 for network loads and a phone-based size for local images.
        nativeOnSuccess(mReqId, mNativeImageLoaderHandle, mNativeCallbackHandle, mUrl, nativeBitmap.createNativeInstance(), fScale);
    }

    public void onFailed(String sError) {
        nativeOnFailed(mReqId, mNativeImageLoaderHandle, mNativeCallbackHandle, mUrl, sError);
    }

    public void onCancel() {
        nativeOnCancel(mReqId, mNativeImageLoaderHandle, mNativeCallbackHandle, mUrl);
    }

    private native void nativeOnSuccess(int reqId, long nativeImageLoaderHandle, long nativeCallbackHandle, String url, long ndkHandle, float fScale);
    private native void nativeOnFailed(int reqId, long nativeImageLoaderHandle, long nativeCallbackHandle, String url, String sError);
    private native void nativeOnCancel(int reqId, long nativeImageLoaderHandle, long nativeCallbackHandle, String url);
}
