package com.amap.bundle.immersiverender.ui.components.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** The feed list: it leaves multi-finger touches (the map's pinch) to the views below it. */
public class TouchFilterRecyclerView extends RecyclerView {
    public TouchFilterRecyclerView(Context context) {
        super(context);
    }

    public TouchFilterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return e.getPointerCount() <= 1 && super.onTouchEvent(e);
    }
}
