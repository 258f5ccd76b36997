/*
 * RecyclerView adapter over its own copy of ListUserVo rows, plus one extra row at the end for
 * adding people. setData, addData and removeData change the copy and redraw everything. Positions
 * below the list size are people, and the position equal to it is the add row. Each bind sends
 * taps to the Listener and shows delete according to the row's flag.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.contacts.model.ListUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of a list, each with a delete when its row allows it, and a last row that adds
 * people.
 */
public class MeetingRoomAdminAdapter extends RecyclerView.Adapter<MeetingRoomAdminAdapter.Holder> {

    private final List<ListUserVo> data = new ArrayList<>();
    private final Listener listener;

    public interface Listener {
        void onDeleteClick(ListUserVo listUserVo);

        void onItemClick(ListUserVo listUserVo);

        void onAddClick();
    }

    /**
     * data may be null; type is the screen's list (1 admins, 2 members, 3 secretaries).
     */
    public MeetingRoomAdminAdapter(List<ListUserVo> data, Listener listener, int type) {
        this.listener = listener;
        // Copies the rows into data, so later changes to the caller's list do not reach the
        // adapter. A null list gives an empty one with only the add row.
        setData(data);
    }

    /**
     * Returns the inner list itself. Changing it without a notify leaves the screen out of date.
     */
    public List<ListUserVo> getData() {
        return data;
    }

    public void setData(List<ListUserVo> rows) {
        data.clear();
        if (rows != null) {
            data.addAll(rows);
        }
        notifyDataSetChanged();
    }

    public void addData(List<ListUserVo> rows) {
        // Appends after the current people, still before the add row. A null list throws here,
        // unlike in setData.
        data.addAll(rows);
        notifyDataSetChanged();
    }

    public void removeData(ArrayList<String> uids) {
        // Walks backwards so that removing index i does not shift rows still to be checked. With
        // uids a, b, b and b to remove, both b rows go.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (uids.contains(data.get(i).getUid())) {
                data.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_admin, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position equal to data.size() is the add row. The delete control is hidden there and
        // keeps any old handler while invisible.
        if (position == data.size()) {
            holder.nameTv.setText(R.string.room_admin_add);
            holder.deleteTv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> listener.onAddClick());
            return;
        }
        ListUserVo row = data.get(position);
        holder.nameTv.setText(row.getName());
        holder.deleteTv.setVisibility(row.isShowDelete() ? View.VISIBLE : View.GONE);
        // These listeners capture this row object, so they are bound again on every bind to match
        // the holder's new position.
        holder.deleteTv.setOnClickListener(v -> listener.onDeleteClick(row));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(row));
    }

    @Override
    public int getItemCount() {
        // One more than the number of people, for the add row, so an empty list still shows it.
        return data.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView nameTv;
        final TextView deleteTv;

        Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.room_admin_name);
            deleteTv = itemView.findViewById(R.id.room_admin_delete);
        }
    }
}
