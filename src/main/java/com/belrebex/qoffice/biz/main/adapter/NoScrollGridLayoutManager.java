/*
 * Grid layout manager that refuses vertical scrolling, so the RecyclerView using it never scrolls
 * vertically itself. Its columns come from spanCount as in GridLayoutManager.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that does not scroll itself; the page around it does.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
