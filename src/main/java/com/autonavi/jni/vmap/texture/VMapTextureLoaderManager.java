/*
 * Keeps one texture loader registry per engine id in a static map and routes native texture
 * requests to the registered loaders. create and destory add and remove registries under the map's
 * lock, starting native support on create and stopping it once the last registry is gone. The
 * static JNI entry points choose a registry by the request's engine id, falling back to the engine
 * marked as main, then ask its loaders in order until one accepts.
 */
package com.autonavi.jni.vmap.texture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VMapTextureLoaderManager
  implements IVMapTextureLoader
{
  /**
   * Stays -1 until create is called with isMain true; a later main create overwrites it.
   */
  private static int CurMainEngineId = -1;
  private static Map<Integer, VMapTextureLoaderManager> sEventCenterMap;
  /**
   * Copy-on-write list, so loaders can be added or removed while a load is iterating over it.
   */
  private final List<IVMapTextureLoader> mLoaders;
  
  static
  {
    sEventCenterMap = new HashMap();
  }
  
  private VMapTextureLoaderManager(int engineId)
  {
    this.mLoaders = new CopyOnWriteArrayList();
  }
  
  public static void create(int engineId)
  {
    synchronized (sEventCenterMap)
    {
      if (sEventCenterMap.get(engineId) == null)
      {
        VMapTextureLoaderManager manager = new VMapTextureLoaderManager(engineId);
        sEventCenterMap.put(Integer.valueOf(engineId), manager);
      }
      // The map holds at least this engine's entry at this point, so nativeInit is called on each
      // create.
      if (!sEventCenterMap.isEmpty()) {
        init();
      }
      return;
    }
  }
  
  public static void create(int engineId, boolean isMain)
  {
    if (isMain) {
      CurMainEngineId = engineId;
    }
    create(engineId);
  }
  
  public static void destory(int engineId)
  {
    synchronized (sEventCenterMap)
    {
      VMapTextureLoaderManager manager = (VMapTextureLoaderManager)sEventCenterMap.get(Integer.valueOf(engineId));
      if (manager != null)
      {
        manager.release();
        sEventCenterMap.remove(Integer.valueOf(engineId));
      }
      // Native support stops only when no registry is left; destroying an unknown id also reaches
      // this check.
      if (sEventCenterMap.isEmpty()) {
        uninit();
      }
      return;
    }
  }
  
  public static VMapTextureLoaderManager get(int engineId)
  {
    synchronized (sEventCenterMap)
    {
      VMapTextureLoaderManager manager = (VMapTextureLoaderManager)sEventCenterMap.get(Integer.valueOf(engineId));
      return manager;
    }
  }
  
  private static void init()
  {
    nativeInit();
  }
  
  private static native void nativeInit();
  
  private static native void nativeUninit();
  
  public static boolean loadCustomTextureDataJNI(int id, VMapTextureParam param, VMapCustomTextureObserver observer)
  {
    // Fall back to the main engine when the requested engine has no manager
    int engineId = get(param.engineId) != null ? param.engineId : CurMainEngineId;
    VMapTextureLoaderManager manager = get(engineId);
    if (manager != null) {
      return manager.loadCustomTextureData(id, param, observer);
    }
    return false;
  }
  
  public static boolean loadTextureDataJNI(int id, VMapTextureParam param, VMapTextureWrapper wrapper)
  {
    // Fall back to the main engine when the requested engine has no manager
    int engineId = get(param.engineId) != null ? param.engineId : CurMainEngineId;
    VMapTextureLoaderManager manager = get(engineId);
    if (manager != null) {
      return manager.loadTextureData(id, param, wrapper);
    }
    return false;
  }
  
  private void release()
  {
    this.mLoaders.clear();
  }
  
  private static void uninit()
  {
    nativeUninit();
  }
  
  public void addLoader(IVMapTextureLoader loader)
  {
    if (loader != null) {
      this.mLoaders.add(loader);
    }
  }
  
  public boolean loadCustomTextureData(int id, VMapTextureParam param, VMapCustomTextureObserver observer)
  {
    // The first loader that returns true ends the search, so loaders added earlier take priority.
    Iterator iterator = this.mLoaders.iterator();
    while (iterator.hasNext()) {
      if (((IVMapTextureLoader)iterator.next()).loadCustomTextureData(id, param, observer)) {
        return true;
      }
    }
    return false;
  }
  
  public boolean loadTextureData(int id, VMapTextureParam param, VMapTextureWrapper wrapper)
  {
    Iterator iterator = this.mLoaders.iterator();
    while (iterator.hasNext()) {
      if (((IVMapTextureLoader)iterator.next()).loadTextureData(id, param, wrapper)) {
        return true;
      }
    }
    return false;
  }
  
  public void removeLoader(IVMapTextureLoader loader)
  {
    this.mLoaders.remove(loader);
  }
}
