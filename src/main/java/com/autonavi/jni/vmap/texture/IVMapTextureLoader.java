/*
 * Contract for texture loaders; each method returns true when the loader handled the request.
 */
package com.autonavi.jni.vmap.texture;

public abstract interface IVMapTextureLoader
{
  public abstract boolean loadCustomTextureData(int id, VMapTextureParam param, VMapCustomTextureObserver observer);
  
  public abstract boolean loadTextureData(int id, VMapTextureParam param, VMapTextureWrapper wrapper);
}
