package com.huawei.hms;

import android.location.Location;

import com.amap.location.support.location.AbstractLocator;

/**
 * Stand-in for the HMS Location Kit locator (the kit and a Huawei device can't be had): while
 * started, each fix the device gives (deviceFix) goes to reportLocation, at the start and on
 * give.
 */
public abstract class HmsLocator extends AbstractLocator {
    /** The fix the device has, with its HMS extras; null when there is none. */
    public static volatile Location deviceFix;
    private static volatile HmsLocator running;
    protected String mTag = "HmsLocator";
    private final int type;

    public HmsLocator(int type) {
        this.type = type;
    }

    public abstract void reportLocation(Location location);

    /** The device gets a new fix. */
    public static void give(Location fix) {
        deviceFix = fix;
        HmsLocator locator = running;
        if (locator != null) {
            locator.reportLocation(fix);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isRunning() {
        return running == this;
    }

    @Override
    public void startLocation() {
        running = this;
        Location fix = deviceFix;
        if (fix != null) {
            reportLocation(fix);
        }
    }

    @Override
    public void stopLocation() {
        if (running == this) {
            running = null;
        }
    }

    @Override
    public void release() {
        stopLocation();
    }
}
