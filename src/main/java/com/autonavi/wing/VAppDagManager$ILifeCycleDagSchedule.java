package com.autonavi.wing;

import com.amap.api.services.network.e10;

import java.util.List;

/**
 * Schedule hooks for vApp creation, destruction with an e10 list, and async work.
 */
public interface VAppDagManager$ILifeCycleDagSchedule {
  void onVappCreate();
  
  void onVappDestroy(List<e10> paramList);
  
  void onAsyncExecute();
}
