package com.jaltavex.zhong.Utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Calls onLoadNextPage once when a LinearLayoutManager list is scrolled down to its last item; again
// only after the list left the end or got more items.
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int loadedAtCount = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int count = manager.getItemCount();
        if (count == 0 || ((LinearLayoutManager) manager).findLastVisibleItemPosition() != count - 1) {
            loadedAtCount = -1;
            return;
        }
        if (dy > 0 && loadedAtCount != count) {
            loadedAtCount = count;
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
