/*
 * Shows SelectItems in a single-choice list, each row labelled by the item's toString, and
 * pre-checks the row whose id equals selectedId. Taps go to the listener from
 * setOnItemClickListener, which gets the row position and must close the dialog itself.
 */
package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog that lists choices, the selected one checked; the listener gets the tapped one.
 */
public class ListSelectDialog extends Dialog {

    private final ListView listView;

    public ListSelectDialog(Context context, List<SelectItem> items, long selectedId) {
        super(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        // In single-choice mode each check clears the previous one, so with duplicate ids the last
        // match stays checked; when no id matches, no row is checked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == selectedId) {
                listView.setItemChecked(i, true);
            }
        }
        setContentView(listView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
