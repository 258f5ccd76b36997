package com.belrebex.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that can tell when more is being loaded.
 */
public class AutoLoadListView extends ListView {

    private boolean loading;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
