/*
 * Shows the given strings in a plain ListView as the dialog's content and forwards taps to one
 * listener.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog that lists texts; the listener gets the tapped one.
 */
public class ListDialog extends Dialog {

    private final ListView listView;

    public ListDialog(Context context, List<String> items) {
        super(context);
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        // The position passed to the listener is the index in items.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // A tap does not close the dialog; the listener has to dismiss it.
        listView.setOnItemClickListener(listener);
    }
}
