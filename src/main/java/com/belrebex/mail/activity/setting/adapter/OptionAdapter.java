/*
 * A single-choice list of strings. One index decides which row is checked, and changing it redraws
 * the list.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;

import java.util.List;

/**
 * Options of a setting, the selected one checked; -1 checks none.
 */
public class OptionAdapter extends BaseListAdapter<String> {

    /**
     * Starts at −1 so nothing is checked until a selection is set.
     */
    private int selectedIndex = -1;

    public OptionAdapter(Context context, List<String> options) {
        super(context, options);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Needed so rows already on screen redraw with the new check mark.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(getItem(position));
        // Every row is set explicitly, so a recycled row loses a stale check.
        row.setChecked(position == selectedIndex);
        return row;
    }
}
