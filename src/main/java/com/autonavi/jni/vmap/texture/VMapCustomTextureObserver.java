/*
 * Holds a native pointer and the request's texture parameters so an asynchronous custom texture
 * load can report its result back to native code.
 */
package com.autonavi.jni.vmap.texture;

public class VMapCustomTextureObserver
{
  private long mNativePtr;
  private VMapTextureParam mTextureParam;
  
  public VMapCustomTextureObserver(long nativePtr, VMapTextureParam textureParam)
  {
    this.mNativePtr = nativePtr;
    this.mTextureParam = textureParam;
  }
  
  private native void nativeOnCustomTextureLoaded(long nativePtr, int result, VMapTextureWrapper wrapper);
  
  public void onCustomTextureLoaded(int result, VMapTextureWrapper wrapper)
  {
    // With no wrapper or no parameters nothing reaches native code; otherwise the wrapper gets the
    // request's ids before it is handed over.
    if ((wrapper == null) || (this.mTextureParam == null)) {
      return;
    }
    wrapper.resId = this.mTextureParam.resId;
    wrapper.textureId = this.mTextureParam.textureId;
    wrapper.engineId = this.mTextureParam.engineId;
    nativeOnCustomTextureLoaded(this.mNativePtr, result, wrapper);
  }
}
