/*
 * Shows the members to call in a RecyclerView, followed by two action cells, all bound from one
 * layout by showing or hiding its parts. The caller owns the member list and the listener, and
 * clicks are only forwarded. Adding, deleting and switching mode therefore happen outside and come
 * back through the list, setMode or setVirtualCode. Each of those setters redraws every cell.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.businesscall.R;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.List;

/**
 * The people to call, me first, then an add cell and a cell that switches to delete mode (mode 2),
 * where every person but me has a delete mark. A person on my short-number network shows the short
 * number.
 */
public class PhoneSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ActionListener {
        void onAddClick(View view);

        void onSwitchClick(View view);

        void onDeleteClick(View view);
    }

    private final Context context;
    private final List<PhoneMemberVo> members;
    private final ActionListener listener;
    /**
     * 1 is the normal mode. Only mode 2 shows the delete marks.
     */
    private int mode = 1;
    /**
     * Starts empty, so until it is set no member shows a short number.
     */
    private String virtualCode = "";

    public PhoneSelectAdapter(Context context, List<PhoneMemberVo> members, ActionListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There are two cells past the members: the add cell at index size and the mode switch at
        // size + 1. With 3 members they sit at positions 3 and 4.
        return members.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type. The holder keeps no fields because onBindViewHolder looks its
        // views up each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_phone_select_member, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View cell = holder.itemView;
        AvatarImageView avatar = cell.findViewById(R.id.member_avatar);
        TextView action = cell.findViewById(R.id.member_action);
        TextView name = cell.findViewById(R.id.member_name);
        TextView delete = cell.findViewById(R.id.member_delete);
        boolean isMember = position < members.size();
        avatar.setVisibility(isMember ? View.VISIBLE : View.GONE);
        action.setVisibility(isMember ? View.GONE : View.VISIBLE);
        // position > 0 keeps the first member, me, from ever getting a delete mark.
        delete.setVisibility(isMember && position > 0 && mode == 2 ? View.VISIBLE : View.GONE);
        if (isMember) {
            PhoneMemberVo member = members.get(position);
            avatar.setAvatar(member.getDisplayName(), member.getUserId());
            // The short number shows only when my code is set, equals the member's code, and the
            // member has a short number. In every other case the phone shows.
            boolean shortNumber = !TextUtils.isEmpty(virtualCode) && virtualCode.equals(member.getVirtualCode())
                    && !TextUtils.isEmpty(member.getVirtualCellPhone());
            name.setText(member.getDisplayName() + "\n" + (shortNumber ? member.getVirtualCellPhone() : member.getPhone()));
            // The member rides on the tag so the delete listener can tell which member the clicked
            // view belongs to.
            delete.setTag(member);
            delete.setOnClickListener(listener::onDeleteClick);
        } else if (position == members.size()) {
            action.setText("+");
            name.setText(R.string.group_call_add);
            action.setOnClickListener(listener::onAddClick);
        } else {
            action.setText("-");
            name.setText(R.string.phone_select_delete);
            action.setOnClickListener(listener::onSwitchClick);
        }
    }
}
