/*
 * Wraps its first child, a RecyclerView, and lets the list be pulled up past its bottom with a
 * rubber-band effect. dispatchTouchEvent inspects each event before normal dispatch. A down resets
 * state; an upward move while the list is at its bottom starts a drag that shifts the child by 30%
 * of finger travel, capped at 100 px, and fires ReachEndListener once at the cap. Up or cancel
 * animates the child back. initialBounds, recorded in onLayout, is the rest rectangle that every
 * shift and restore measures from.
 */
package com.amap.bundle.immersiverender.ui.components.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IROverScrollLayout extends LinearLayout {


    /**
     * Y of the current drag's reference point; moved to the point where the bottom was detected,
     * so the offset starts at zero there.
     */
    public float startY;
    public RecyclerView recyclerView;
    /**
     * Lets onReachEnd fire at most once per gesture; cleared on every ACTION_DOWN.
     */
    public boolean reachEndNotified;
    public ReachEndListener reachEndCallback;
    /**
     * The only non-zero drag state this class sets; 0 means no overscroll drag has started.
     */
    private static final int REACH_BOTTOM = 2;

    // dragState是记录是否发生上/下滑动
    public int dragState = 0;

    // initialBounds是为了记录初始位置(相对于parent)
    public Rect initialBounds = new Rect();

    public interface ReachEndListener {
        void onReachEnd();
    }

    public IROverScrollLayout(Context context) {
        this(context, null);
    }

    public IROverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IROverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // Uses getAction rather than getActionMasked, so secondary-pointer events carry index
        // bits, match no case and are only passed on.
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // record the point where you touched the screen
                startY = evt.getY();
                dragState = 0;
                reachEndNotified = false;

                break;

            case MotionEvent.ACTION_MOVE:
                // get the distance that was dragged
                float nowY = evt.getY();
                int deltaY = (int) (nowY - startY);

                // detect the current the drag state; if none detected, try to
                // detect it
                if (dragState == 0) {
                    // Only an upward finger move (negative deltaY) while the last item is fully
                    // shown starts a drag; pulling down is never handled here.
                    if (deltaY < 0) {
                        if (isAtBottom()) {
                            dragState = REACH_BOTTOM;
                            startY = evt.getY();
                            // dragging starts from the new reference point
                            deltaY = 0;
                        }
                    }
                }

                // If it is currently being dragged
                if (dragState != 0) {
                    // Damped to 30% of finger travel: 200 px up gives -60, while 400 px up gives
                    // -120, which is clamped to -100.
                    float offset = deltaY * 0.3f;
                    if (offset < -100f) {
                        // 设置最大偏移
                        offset = -100f;
                    }
                    // Moves top and bottom by the same offset, so the child keeps its height and
                    // just slides.
                    recyclerView.layout(initialBounds.left, initialBounds.top + (int) offset,
                            initialBounds.right, initialBounds.bottom + (int) offset);

                    // The exact float comparison holds because the clamp assigns the literal
                    // -100f.
                    if (offset == -100f && !reachEndNotified && reachEndCallback != null) {
                        reachEndCallback.onReachEnd();
                        reachEndNotified = true;
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // If it is currently being dragged
                if (dragState != 0) {
                    this.restoreWithAnimation();
                }
                break;
        }
        // Every event is still passed on, so the RecyclerView keeps receiving touches during the
        // overscroll drag.
        return super.dispatchTouchEvent(evt);
    }

    /**
     * Reads the current displacement before resetting the layout; if it were read afterwards, the
     * animation's start would be 0. Example: a child 60 px above rest animates from -60 to 0 over
     * 400 ms while its frame is already back.
     */
    public final void restoreWithAnimation() {
        // Use TranslateAnimation to show how the layout slides away from the
        // dragged position to its initial position
        TranslateAnimation absPos = new TranslateAnimation(0, 0,
                recyclerView.getTop() - initialBounds.top, 0);
        absPos.setDuration(400);
        absPos.setAnimationListener(new OverScrollAnimationListener());
        recyclerView.startAnimation(absPos);

        recyclerView.layout(initialBounds.left, initialBounds.top, initialBounds.right,
                initialBounds.bottom);
    }

    /**
     * 是否已经到底
     */
    public final boolean isAtBottom() {
        // Requires an adapter and a LinearLayoutManager to be set on the RecyclerView.
        int itemCount = recyclerView.getAdapter().getItemCount();

        int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
        if (lastVisibleItem >= itemCount - 1) {
            // Turns the adapter position into a child index by subtracting the first visible
            // position, clamped to the last child index.
            int lastItem = lastVisibleItem - ((LinearLayoutManager) recyclerView.getLayoutManager()).
                    findFirstVisibleItemPosition();
            int childCount = recyclerView.getChildCount();
            lastItem = Math.min(lastItem, childCount - 1);
            View lastVisibleView = recyclerView.getChildAt(lastItem);

            if (lastVisibleView != null) {
                // Child bottoms are relative to the RecyclerView, so comparing them with its
                // height checks that the last item is fully visible.
                return lastVisibleView.getBottom() <= (recyclerView.getBottom() - recyclerView.getTop());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Assumes the first inflated child is the RecyclerView; touch handling relies on this
        // having run.
        recyclerView = (RecyclerView) getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Read after super.onLayout has placed the child, so the rectangle is its normal
            // resting position.
            initialBounds.set(recyclerView.getLeft(), recyclerView.getTop(),
                    recyclerView.getRight(), recyclerView.getBottom());
        }
    }

    public void setReachEndCallback(ReachEndListener reachEndCallback) {
        this.reachEndCallback = reachEndCallback;
    }
}
