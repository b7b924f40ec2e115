package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for androidx LinearLayoutManager (androidx.recyclerview is not served): items in one
 * row or column; the visible ones are those whose views overlap the RecyclerView.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    private final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    boolean isVertical() {
        return orientation == RecyclerView.VERTICAL;
    }

    private int find(boolean first, boolean completely) {
        int count = getChildCount();
        for (int k = 0; k < count; k++) {
            View child = getChildAt(first ? k : count - 1 - k);
            int start = isVertical() ? child.getTop() : child.getLeft();
            int end = isVertical() ? child.getBottom() : child.getRight();
            int size = isVertical() ? recyclerView.getHeight() : recyclerView.getWidth();
            boolean visible = completely ? start >= 0 && end <= size : end > 0 && start < size;
            if (visible) {
                return getPosition(child);
            }
        }
        return -1;
    }

    public int findFirstVisibleItemPosition() {
        return find(true, false);
    }

    public int findLastVisibleItemPosition() {
        return find(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(true, true);
    }
}
