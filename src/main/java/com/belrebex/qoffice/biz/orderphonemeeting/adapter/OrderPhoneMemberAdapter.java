/*
 * Shows the members given to setMembers plus one extra cell at the end. The add cell and the
 * remove marks call listeners the caller gives, and the adapter never changes the list itself. The
 * onRemove listener finds its member in the clicked view's tag, and a changed list shows once
 * setMembers is called, since that also notifies.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.bgcy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a meeting being booked, each with a remove mark whose tag is the member, and a
 * last cell that adds members.
 */
public class OrderPhoneMemberAdapter extends RecyclerView.Adapter<OrderPhoneMemberAdapter.Holder> {

    private final Context context;
    private final View.OnClickListener onAdd;
    private final View.OnClickListener onRemove;
    private List<OrderMemberVo> members = new ArrayList<>();

    public OrderPhoneMemberAdapter(Context context, View.OnClickListener onAdd, View.OnClickListener onRemove) {
        this.context = context;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
    }

    public void setMembers(List<OrderMemberVo> members) {
        // A null list becomes an empty one, leaving only the add cell. A given list is kept by
        // reference, not copied, so later changes to it show on the next redraw.
        this.members = members == null ? new ArrayList<>() : members;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order_phone_member, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position equal to the member count is the add cell; for example, 3 members take
        // positions 0 to 2 and the add cell is 3.
        if (position == members.size()) {
            holder.nameTv.setText(R.string.group_call_add);
            // INVISIBLE, not GONE, keeps the mark's space in the layout, and an invisible view
            // takes no clicks.
            holder.removeTv.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(onAdd);
            return;
        }
        OrderMemberVo member = members.get(position);
        holder.nameTv.setText(member.getDisplayName());
        holder.removeTv.setVisibility(View.VISIBLE);
        holder.removeTv.setTag(member);
        holder.removeTv.setOnClickListener(onRemove);
        // A member cell recycled from the add cell still carries the add click until it is cleared
        // here; without this, tapping a member would run onAdd.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        // Always one more than the member count, so an empty list still shows the add cell.
        return members.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView removeTv;

        Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.member_name_tv);
            removeTv = itemView.findViewById(R.id.member_remove_tv);
        }
    }
}
