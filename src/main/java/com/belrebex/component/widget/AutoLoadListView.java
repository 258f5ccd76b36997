/*
 * A plain ListView with a no-op setLoading and a listener interface shaped like
 * AutoLoadRecyclerView's; it does not watch scrolling and never calls a listener itself.
 */
package com.belrebex.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose screen may load more into it. Its one user, the rank list, loads no more pages, so
 * the list keeps no loading state.
 */
public class AutoLoadListView extends ListView {

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is kept: the one screen with this list loads no more pages (its onLoadMore is empty).
     */
    public void setLoading(boolean loading) {
    }

    /**
     * Nothing in this class invokes it.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
