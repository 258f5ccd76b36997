/*
 * An OptionAdapter over address strings that can check a row by its address instead of its index.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;

import java.util.List;

/**
 * Mail addresses, the selected one checked.
 */
public class EmailAdapter extends OptionAdapter {

    public EmailAdapter(Context context, List<String> emails) {
        super(context, emails);
    }

    public String getEmail(int position) {
        return getItem(position);
    }

    public void setSelectedEmail(String email) {
        // An address not in the list gives indexOf −1, which checks no row.
        setSelectedIndex(dataList.indexOf(email));
    }
}
