/*
 * Shows the praising users in a RecyclerView, one item_praise_me row each, bound from the list it
 * was given. addData appends a further page to that same list and redraws everything. isEmpty lets
 * the screen tell whether anything has loaded.
 */
package com.belrebex.pedometer.rank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.bgcy.R;
import com.belrebex.pedometer.model.PraiseMeUser;

import java.util.List;

/**
 * Who praised the user: avatar and name.
 */
public class PraiseMeAdapter extends RecyclerView.Adapter<PraiseMeAdapter.Holder> {

    private final Context context;
    private final List<PraiseMeUser> users;

    public PraiseMeAdapter(Context context, List<PraiseMeUser> users) {
        this.context = context;
        // The list is held, not copied, so addData also changes the caller's list, and that list
        // must be mutable.
        this.users = users;
    }

    public void addData(List<PraiseMeUser> more) {
        users.addAll(more);
        // notifyDataSetChanged rebinds every row, not only the appended ones.
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return users.isEmpty();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_praise_me, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PraiseMeUser user = users.get(position);
        holder.avatar.setAvatar(user.name, user.uid);
        holder.name.setText(user.name);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Looks up the two views once per inflated row, so each bind reuses them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final AvatarImageView avatar;
        final TextView name;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_avatar);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
