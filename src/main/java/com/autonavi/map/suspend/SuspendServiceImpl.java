package com.autonavi.map.suspend;

public class SuspendServiceImpl implements ISuspendService {
    private volatile boolean visible = true;

    @Override
    public void setSuspendVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isSuspendVisible() {
        return visible;
    }
}
