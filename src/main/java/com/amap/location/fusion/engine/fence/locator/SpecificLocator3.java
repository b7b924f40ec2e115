package com.amap.location.fusion.engine.fence.locator;

import com.amap.location.support.location.AbstractLocator;

/**
 * Fence locator 3: a source the fence list can name; it has no signal of its own here, so it
 * reports nothing.
 */
public class SpecificLocator3 extends AbstractLocator {
    private boolean running;

    @Override
    public void init() {
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void startLocation() {
        running = true;
    }

    @Override
    public void stopLocation() {
        running = false;
    }

    @Override
    public void release() {
        running = false;
    }
}
