package com.autonavi.wing;

import com.amap.api.services.network.e10;

/**
 * vAppResume is final and empty, so subclasses can override only vAppPause.
 */
public abstract class VirtualAllLifecycleApplication extends e10 implements IVAppActivityLifecycle {
  @Override
  public final void vAppResume() {}
  
  @Override
  public void vAppPause() {}
}
