/*
 * Lists call records for deletion, with a check box on each row. The selected set belongs to the
 * caller and is only read here: a row is checked when the set holds its record, so the caller
 * changes the set and then refreshes the adapter. Each row's view carries its record as a tag,
 * which is how onItem learns which record was tapped.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.businesscall.R;
import com.belrebex.component.utils.date.TimeFormatter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import java.util.List;
import java.util.Set;

/**
 * The records in delete mode: a check on each selected one; a tap on a row goes to onItem with the
 * row's record as its tag.
 */
public class DeleteRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<PhoneRecordVo> records;
    private final Set<PhoneRecordVo> selected;
    private final View.OnClickListener onItem;

    public DeleteRecordAdapter(Context context, List<PhoneRecordVo> records, Set<PhoneRecordVo> selected, View.OnClickListener onItem) {
        this.context = context;
        this.records = records;
        this.selected = selected;
        this.onItem = onItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delete_record, parent, false);
        // The listener is set once per created view. The tag set on every bind keeps it pointing
        // at the current record when the view is recycled.
        view.setOnClickListener(onItem);
        // An empty subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneRecordVo record = records.get(position);
        holder.itemView.setTag(record);
        ((CheckBox) holder.itemView.findViewById(R.id.check)).setChecked(selected.contains(record));
        // Group calls, and records without a one-to-one member, get the shared multi-call title;
        // all others show the person's display name.
        PhoneMemberVo member = record.getP2pMember();
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(record.isGroupCall() || member == null
                ? context.getString(R.string.multi_call) : member.getDisplayName());
        ((TextView) holder.itemView.findViewById(R.id.time)).setText(TimeFormatter.formatTime(record.time));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
