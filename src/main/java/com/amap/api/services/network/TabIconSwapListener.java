package com.amap.api.services.network;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.autonavi.bundle.uitemplate.tab.view.CenterViewHolder;

/**
 * When a tab's icon has slid out, puts the icon of the holder's current model in before it slides
 * back in.
 */
public class TabIconSwapListener extends AnimatorListenerAdapter {
    private final CenterViewHolder holder;

    public TabIconSwapListener(CenterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TabCenterModel model = holder.getModel();
        if (model != null) {
            holder.imageView.proxy().setAttribute("dt_src", model.icon);
        }
    }
}
