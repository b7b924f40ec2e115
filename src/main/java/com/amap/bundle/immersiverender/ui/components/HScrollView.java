package com.amap.bundle.immersiverender.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.amap.api.services.network.FeedCardInfo;

import unnamed.HScrollStateListener;

/**
 * A feed card's horizontal slide view: its listener hears a scroll start, each step and the end
 * (when the scroll stops moving).
 */
public class HScrollView extends HorizontalScrollView {
    private HScrollStateListener listener;
    private boolean scrolling;
    private final FeedCardInfo.ScrollState state = new FeedCardInfo.ScrollState();
    private final Runnable endCheck = () -> {
        scrolling = false;
        if (listener != null) {
            listener.onScrollEnd(state);
        }
    };

    public HScrollView(Context context) {
        super(context);
    }

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIHScrollViewIScrollStateListener(HScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        state.direction = Integer.signum(l - oldl);
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
        listener.onScrolling(state);
        removeCallbacks(endCheck);
        postDelayed(endCheck, 100);
    }
}
