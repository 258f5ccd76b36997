/*
 * A RecyclerView adapter over a list it holds but never changes; after the caller changes that
 * list it has to notify the adapter. Each row is bound from one OrderListItemVo: the subject or a
 * fallback naming the creator, the begin time formatted by TimeUtils, a status mark, and a click
 * that opens the detail screen by order id.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.bgcy.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneDetailActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneListPresenter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;

import java.util.List;

/**
 * The booked meetings: subject, time and whether it was cancelled or is over; a row opens the
 * meeting's detail.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.Holder> {

    private final Context context;
    private final List<OrderListItemVo> items;

    public OrderListAdapter(Context context, List<OrderListItemVo> items, OrderPhoneListPresenter presenter) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrderListItemVo item = items.get(position);
        // A null or empty subject falls back to the string resource filled with the creator's
        // display name.
        holder.subjectTv.setText(TextUtils.isEmpty(item.getSubject())
                ? context.getString(R.string.order_phone_somes_meet, item.getCreator().getDisplayName()) : item.getSubject());
        holder.timeTv.setText(TimeUtils.formatDateTime(item.getBeginTime()));
        // Status 2 or more shows the mark, and 3 picks the cancel image while any other value
        // picks the over image. For example, 1 hides the mark, 2 shows over and 3 shows cancel.
        holder.statusIv.setVisibility(item.getStatus() >= 2 ? View.VISIBLE : View.GONE);
        holder.statusIv.setImageResource(item.getStatus() == 3 ? R.drawable.order_phone_cancel : R.drawable.order_phone_over);
        // The listener captures this row's item and is set again on every bind, so a recycled row
        // opens the order it now shows.
        holder.itemView.setOnClickListener(v -> OrderPhoneDetailActivity.launch(context, item.getOrderId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView subjectTv;
        final TextView timeTv;
        final ImageView statusIv;

        Holder(View itemView) {
            super(itemView);
            subjectTv = itemView.findViewById(R.id.order_subject_tv);
            timeTv = itemView.findViewById(R.id.order_time_tv);
            statusIv = itemView.findViewById(R.id.order_status_iv);
        }
    }
}
