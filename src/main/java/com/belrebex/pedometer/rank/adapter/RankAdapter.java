/*
 * Shows leaderboard rows in a list view through BaseListAdapter, whose dataList setData replaces
 * wholesale. Each row shows rank, avatar, name and steps straight from a PedometerItem. release
 * empties the list without redrawing.
 */
package com.belrebex.pedometer.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.bgcy.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.pedometer.model.PedometerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a leaderboard: rank, person and steps (of the day, or of the month).
 */
public class RankAdapter extends BaseListAdapter<PedometerItem> {

    public RankAdapter(Context context, List<PedometerItem> items, boolean isMonth, long timestamp) {
        super(context, items);
    }

    public PedometerItem getRankItem(int position) {
        // Returns null for a position outside the list instead of failing, for example -1 or
        // getCount().
        return position >= 0 && position < getCount() ? getItem(position) : null;
    }

    public void setData(List<PedometerItem> items) {
        // Takes the caller's list itself, so later changes to that list show at the next redraw.
        dataList = items;
        notifyDataSetChanged();
    }

    public void release() {
        dataList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has none to recycle; ViewHolderUtils.findView
        // then fetches the children in either case.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false);
        }
        PedometerItem item = getItem(position);
        ((TextView) ViewHolderUtils.findView(convertView, R.id.rank_num)).setText(String.valueOf(item.rank));
        ((AvatarImageView) ViewHolderUtils.findView(convertView, R.id.img_avatar)).setAvatar(item.name, item.uid);
        ((TextView) ViewHolderUtils.findView(convertView, R.id.tv_name)).setText(item.name);
        ((TextView) ViewHolderUtils.findView(convertView, R.id.rank_steps)).setText(String.valueOf(item.steps));
        return convertView;
    }
}
