package com.amap.api.services.network;

import androidx.recyclerview.widget.RecyclerView;

/** The feed list's load-more listener: onLoadMore() is called once a scroll shows the last item. */
public abstract class FeedLoadMoreListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = recyclerView.getChildCount();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (count > 0 && adapter != null
                && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1)) == adapter.getItemCount() - 1
                && recyclerView.getChildAt(count - 1).getBottom() <= recyclerView.getHeight()) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
