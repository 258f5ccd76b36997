/*
 * Binds RoomAdminManagerActivity's list, title bar and right-hand text view from the layout, and
 * wires the back view's clicks to onViewClicked(). unbind() clears those fields and removes the
 * click listener, and it may run only once.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.bgcy.R;

public class RoomAdminManagerActivity_ViewBinding implements Unbinder {
    private RoomAdminManagerActivity target;

    /**
     * Kept so that unbind() can remove the click listener it set on the back view.
     */
    private View backView;

    public RoomAdminManagerActivity_ViewBinding(final RoomAdminManagerActivity target, View source) {
        this.target = target;

        View view;
        target.adminList = Utils.findRequiredViewAsType(source, R.id.admin_list, "field 'adminList'", RecyclerView.class);
        target.mTitleTopBar = Utils.findRequiredViewAsType(source, R.id.ttb_title, "field 'mTitleTopBar'", TitleTopBar.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        // ButterKnife's debouncing listener drops clicks that come in quick succession, so a
        // double tap calls onViewClicked() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RoomAdminManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adminList = null;
        target.mTitleTopBar = null;
        target.rightTv = null;

        // Clearing the listener drops its reference to the activity before the view reference
        // itself is released.
        backView.setOnClickListener(null);
        backView = null;
    }
}
