/*
 * Runs the locators that a fence spec lists while the device is inside that fence, and passes
 * their fixes through one priority filter to a single callback. start stops any earlier run and
 * creates each listed locator through LocatorFactory. It sets each locator's scene, iod and
 * priority and gives it a FenceLocationCallback, which drops fixes outside the current fence
 * before handing them to the shared PriorityReportFilter. When the filter reports a fix, locators
 * with lower priority are stopped; when it times out, every locator in the list is started again.
 * currentFence is written by start and stop and read by the callbacks on each fix.
 */
package com.amap.location.fusion.fence;

import com.amap.location.fusion.LogConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.location.AbstractLocationCallback;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.location.AbstractPriorityLocationFilter;
import com.amap.location.support.location.LocationFilterCallback;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带优先级定位的管理类
 */
public class PriorityLocationManager {

    /**
     * Receives the fix chosen by the priority filter; it may be null, in which case chosen fixes
     * are dropped after the lower-priority locators are stopped.
     */
    private final AbstractLocationCallback callback;
    private final FenceState fenceState;
    private final List<AbstractLocator> locators;
    private final PriorityReportFilter reportFilter;
    /**
     * Fence whose locators are running; stop sets it to null, so any fix that arrives afterwards
     * is treated as out of fence.
     */
    private FenceSpec currentFence;

    public PriorityLocationManager(FenceState fenceState,
                            AbstractLocationCallback callback,
                            AmapLooper looper) {
        this.fenceState = fenceState;
        locators = new ArrayList<>();
        // One filter is shared by all locators of a run, so their fixes are ranked against each
        // other by priority.
        reportFilter = new PriorityReportFilter(looper);
        this.callback = callback;
    }

    /**
     * A null spec is ignored and leaves any current run untouched; a non-null spec always replaces
     * the previous run.
     */
    public void start(FenceSpec spec) {
        if (LogConfig.DEBUG) {
            ALLog.d("prilocmgr", "start, specificFence:" + spec);
        }
        if (spec != null) {
            stop();
            currentFence = spec;
            if (LogConfig.DEBUG) {
                ALLog.d("prilocmgr", "locator size:" + spec.locators.size());
            }
            for (FenceSpec.LocatorSpec locator : spec.locators) {
                AbstractLocator l = LocatorFactory.getInstance()
                        .create(locator.locatorId);
                // The factory returns null for ids it has no class for; such entries are skipped
                // and never added to the list, so the filter's stop and restart loops never touch
                // them.
                if (l != null) {
                    l.setScene(locator.scene);
                    l.setIod(locator.iod);
                    l.setPriority(locator.priority);
                    // The callback carries the same priority as the locator, so the filter ranks
                    // the fix by its source.
                    l.setCallback(new FenceLocationCallback(locator.priority,reportFilter));
                    if (LogConfig.DEBUG) {
                        ALLog.d("prilocmgr", "启动定位器：" + locator + "，优先级："
                                + locator.priority);
                    }
                    l.start();
                    locators.add(l);
                } else {
                    if (LogConfig.DEBUG) {
                        ALLog.d("prilocmgr", "create locator failed");
                    }
                }
            }
        }
    }

    public void stop() {
        if (LogConfig.DEBUG) {
            ALLog.d("prilocmgr", "stop, mLocators:" + locators.size());
        }
        for (AbstractLocator locator : locators) {
            locator.stop();
        }
        // Clearing the list means a later filter timeout restarts nothing from the finished run.
        locators.clear();
        currentFence = null;
    }

    public class FenceLocationCallback extends LocationFilterCallback {

        public FenceLocationCallback(int priority, AbstractPriorityLocationFilter abstractPriorityLocationFilter) {
            super(priority, abstractPriorityLocationFilter);
        }

        @Override
        public void onLocationChanged(AmapLocation location) {
            // Read once into a local so that a stop between the fence check and the poiid copy
            // cannot null it mid-use.
            FenceSpec fence = currentFence;
            if (fence != null
                    && fence.isIn(location.getLatitude(),
                    location.getLongitude())) {
                // A missing poiid is filled with the fence's poiid; a poiid the fix already has is
                // kept.
                if (TextUtils.isEmpty(location.getPoiid())) {
                    location.setPoiid(fence.poiid);
                }
                super.onLocationChanged(location);
            } else {
                ALLog.i("prilocmgr", "loc out of fence:" + location
                        .getLatitude() + "#" + location.getLongitude());
            }
        }
    }

    public class PriorityReportFilter extends AbstractPriorityLocationFilter {

        public PriorityReportFilter(AmapLooper looper) {
            super(3000, looper);
        }

        /**
         * 最终回调
         */
        @Override
        public void onLocationReport(AmapLocation location) {
            // 停止低优先级的定位能力
            for (AbstractLocator locator : locators) {
                // Example: a reported fix of priority 3 stops locators of priority 1 and 2, while
                // those of priority 3 or higher keep running. Stopped locators stay in the list so
                // a timeout can start them again.
                if (locator.getPriority() < location.getPriority()) {
                    //实际调stop
                    locator.stop();
                }
            }
            // 回调优先级定位
            if (callback != null) {
                callback.onLocationChanged(location);
            }
        }

        @Override
        public void onSubLocationReport(AmapLocation location) {

        }

        @Override
        public void onTimeoutReport() {
            // Calls start on every locator in the list, including those that were never stopped.
            ALLog.i("prilocmgr", "time out, curr-pri:"
                    + getLastReportPriority());
            for (AbstractLocator locator : locators) {
                locator.start();
            }
        }
    }
}
