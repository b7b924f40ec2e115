/*
 * The listener attached to IROverScrollLayout's restore animation. All three callbacks are empty,
 * so start, repeat and end trigger nothing.
 */
package com.amap.bundle.immersiverender.ui.components.recyclerview;

import android.view.animation.Animation;

public final class OverScrollAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }
}
