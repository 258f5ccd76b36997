/*
 * Feeds the work page's RecyclerView from the fragment's card list, which it shares by reference.
 * When that list is empty it shows one status row holding the fragment's status view; otherwise it
 * shows one row per card. The card type picks the holder: data cards get a three-part holder with
 * the callback, news cards load the feed, and any other type gets the two-part tile holder.
 * Binding also wires a long press on each card row to WorkCallback.onCardMoveToTop.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.work.WorkCallback;
import com.belrebex.qoffice.biz.work.adapter.workholder.StatusHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.ThreeViewHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.TwoViewHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.YidongNewsHolder;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.List;

/**
 * The work page's cards, a holder for each card type; with no cards, one row holds the status view.
 */
public class HomeWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This value also serves as a view type code, next to HomeCardVo.TYPE_DATA (2) and TYPE_NEWS
     * (3).
     */
    private static final int TYPE_STATUS = 0;

    private final Activity activity;
    /**
     * The fragment's own list, not a copy. The fragment changes it and then notifies this adapter.
     */
    private final List<HomeCardVo> cards;
    private final WorkCallback callback;
    private final View statusView;

    public HomeWorkAdapter(Activity activity, List<HomeCardVo> cards, WorkCallback callback, View statusView) {
        this.activity = activity;
        this.cards = cards;
        this.callback = callback;
        this.statusView = statusView;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, so the status view always has a place.
        return cards.isEmpty() ? 1 : cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no cards, position 0 maps to the status type; otherwise the card's own type is the
        // view type.
        return cards.isEmpty() ? TYPE_STATUS : cards.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_STATUS:
                return new StatusHolder(inflater.inflate(R.layout.item_work_status, parent, false), activity, statusView);
            case HomeCardVo.TYPE_DATA:
                return new ThreeViewHolder(inflater.inflate(R.layout.item_work_three, parent, false), activity, callback);
            case HomeCardVo.TYPE_NEWS:
                return new YidongNewsHolder(inflater.inflate(R.layout.item_work_news, parent, false), activity);
            default:
                // Every card type other than data and news falls through to the tile holder.
                return new TwoViewHolder(inflater.inflate(R.layout.item_work_two, parent, false), activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The status row returns here, before the long-press listener is set and before the card
        // list is read, which would be empty.
        if (holder instanceof StatusHolder) {
            ((StatusHolder) holder).attachContent();
            return;
        }
        HomeCardVo card = cards.get(position);
        // The card is captured at bind time, so a recycled holder always reports the card it now
        // shows. Returning true consumes the press.
        holder.itemView.setOnLongClickListener(v -> {
            callback.onCardMoveToTop(card);
            return true;
        });
        if (holder instanceof ThreeViewHolder) {
            ((ThreeViewHolder) holder).bindData(card);
        } else if (holder instanceof YidongNewsHolder) {
            ((YidongNewsHolder) holder).loadNews();
        } else {
            ((TwoViewHolder) holder).bindData(card);
        }
    }
}
