package com.amap.api.services.network;

import com.amap.bundle.immersiverender.ui.components.recyclerview.IRSnapHelper;

import unnamed.LayoutManagerSnapListener;

/** The feed's snap helper: a fling is left to the list, which snaps nothing. */
public final class pe extends IRSnapHelper {
    public void a(LayoutManagerSnapListener listener) {
        setSnapListener(listener);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return false;
    }
}
