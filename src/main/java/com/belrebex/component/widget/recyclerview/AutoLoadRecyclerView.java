/*
 * Watches its own scrolling and calls the load-more listener once the last item is visible; the
 * loading flag then blocks further calls until the owner calls setLoading(false).
 */
package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that asks for more when it is scrolled to its last item while nothing is loading.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The layout manager must be a support LinearLayoutManager or a subclass, or this
                // cast fails.
                android.support.v7.widget.LinearLayoutManager manager = (android.support.v7.widget.LinearLayoutManager) getLayoutManager();
                // Example: 20 items fire once position 19 is visible; an empty adapter also fires,
                // since no visible item reports -1, which is not below 0 - 1.
                if (!loading && loadMoreListener != null && getAdapter() != null
                        && manager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    // Set before the callback, so scroll events during the load cannot ask again.
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
