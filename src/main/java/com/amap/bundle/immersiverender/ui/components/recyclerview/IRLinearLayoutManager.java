/*
 * A vertical, non-reversed LinearLayoutManager that creates its own FeedSnapHelper when
 * constructed. It registers a LayoutManagerSnapListener built around this manager on that helper.
 */
package com.amap.bundle.immersiverender.ui.components.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.network.FeedScrollHelper;
import com.amap.api.services.network.FeedSnapHelper;

import unnamed.LayoutManagerSnapListener;

public final class IRLinearLayoutManager  extends LinearLayoutManager {

    public boolean touching;
    /**
     * Created once per manager and final, so every caller reaches this same helper instance.
     */
    public final FeedSnapHelper snapHelper;

    public IRLinearLayoutManager(Context context) {
        // Always vertical and never reversed.
        super(context, RecyclerView.VERTICAL, false);
        this.snapHelper = new FeedSnapHelper();
        this.snapHelper.registerListener(new LayoutManagerSnapListener(this));
        new FeedScrollHelper();
    }


}
