/*
 * A RecyclerView holder whose root frame hosts a content view handed in at construction.
 * attachContent moves that view into the frame, detaching it from any earlier parent first.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.bgcy.R;

public class StatusHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;
    /**
     * Supplied by whoever creates the holder and moved into mFlRoot by attachContent; the holder
     * never builds it itself.
     */
    private View contentView;

    public StatusHolder(View view, Context context, View contentView) {
        super(view);
        ButterKnife.bind(this, view);
        this.contentView = contentView;
    }

    public void attachContent() {
        // Skips all work when the content view is already the frame's first child, so repeated
        // binds do not add it again.
        if (contentView != mFlRoot.getChildAt(0)) {
            ViewParent viewParent = contentView.getParent();
            // A view can have only one parent, so adding it while still attached elsewhere would
            // throw; detaching first lets the same view move between frames.
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(contentView);
            }
            mFlRoot.addView(contentView);
        }
    }
}
