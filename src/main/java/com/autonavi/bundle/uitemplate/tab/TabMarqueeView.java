package com.autonavi.bundle.uitemplate.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Flips through a tab's texts one after the other; times is how many flips before it stops
 * (0 flips on until stopped).
 */
public class TabMarqueeView extends ViewFlipper {
    private int times;
    private int flips;

    public TabMarqueeView(Context context) {
        super(context);
    }

    public TabMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setViews(List<View> views) {
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        flips = 0;
        if (views.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        super.showNext();
        flips++;
        if (times > 0 && flips >= times) {
            stopFlipping();
        }
    }
}
