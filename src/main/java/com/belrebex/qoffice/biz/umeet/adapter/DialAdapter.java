/*
 * Supplies the dial pad's keys to a grid. Positions 0 to 8 are the digits 1 to 9, position 9 is
 * paste, position 10 is 0 and position 11 is delete. The digits come from KEYS and the two action
 * keys from string resources.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.businesscall.R;

/**
 * The dial pad's twelve keys: 1 to 9, paste, 0 and delete.
 */
public class DialAdapter extends BaseAdapter {

    /**
     * The paste and delete slots hold empty strings, so getKey returns "" for them and callers
     * must tell them apart by position.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

    private final Context context;

    public DialAdapter(Context context) {
        this.context = context;
    }

    public String getKey(int position) {
        return KEYS[position];
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_dial_key, parent, false));
        // Every position sets its own text, so a recycled key view never keeps an old label.
        if (position == 9) {
            key.setText(R.string.dial_paste);
        } else if (position == 11) {
            key.setText(R.string.delete);
        } else {
            key.setText(KEYS[position]);
        }
        return key;
    }
}
