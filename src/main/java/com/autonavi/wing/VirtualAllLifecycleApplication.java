/*
 * Abstract vApp base whose resume hook is a sealed no-op and whose pause hook subclasses may
 * override.
 */
package com.autonavi.wing;

import com.amap.api.services.network.VirtualAppBase;

public abstract class VirtualAllLifecycleApplication extends VirtualAppBase implements IVAppActivityLifecycle {
  @Override
  public final void vAppResume() {}
  
  @Override
  public void vAppPause() {}
}
