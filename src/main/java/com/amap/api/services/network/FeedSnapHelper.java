package com.amap.api.services.network;

import com.amap.bundle.immersiverender.ui.components.recyclerview.IRSnapHelper;

import unnamed.LayoutManagerSnapListener;

/** The feed's snap helper: a fling is left to the list, which snaps nothing. */
public final class FeedSnapHelper extends IRSnapHelper {
    public void registerListener(LayoutManagerSnapListener listener) {
        setSnapListener(listener);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return false;
    }
}
