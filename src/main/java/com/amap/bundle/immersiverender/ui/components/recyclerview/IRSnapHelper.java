/*
 * An abstract fling listener for a RecyclerView that holds one SnapListener, set through a
 * LayoutManagerSnapListener. Subclasses supply the fling handling.
 */
package com.amap.bundle.immersiverender.ui.components.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.LayoutManagerSnapListener;

public abstract class IRSnapHelper extends RecyclerView.OnFlingListener {

    public IRSnapHelper() {
        new SnapHelperCallback();
    }

    public SnapListener mSnapListener;

    public final void setSnapListener(LayoutManagerSnapListener listener) {
        this.mSnapListener = listener;
    }

    public interface SnapListener {
    }
}
