package com.autonavi.wing;

import com.amap.api.services.network.VirtualAppBase;

import java.util.List;

/**
 * Schedule hooks for vApp creation, destruction with a VirtualAppBase list, and async work.
 */
public interface VAppDagManager$ILifeCycleDagSchedule {
  void onVappCreate();
  
  void onVappDestroy(List<VirtualAppBase> paramList);
  
  void onAsyncExecute();
}
