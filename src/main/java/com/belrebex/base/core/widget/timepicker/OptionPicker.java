/*
 * Builds its own layout in code: a title TextView above a single-choice ListView of the options,
 * with the entry equal to selected pre-checked. A tap dismisses the dialog and then passes the
 * tapped string to the listener. setTitleText writes into that TextView, not into the dialog's own
 * title.
 */
package com.belrebex.base.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog that picks one of a list of options; a tap picks it and closes the dialog.
 */
public class OptionPicker extends Dialog {

    private final TextView titleTv;

    public interface OptionSelectedListener {
        void onSelected(String option);
    }

    public OptionPicker(Context context, List<String> options, String selected, OptionSelectedListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleTv = new TextView(context);
        titleTv.setTextSize(18);
        ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, options));
        // indexOf compares with equals and returns the first match, so when strings repeat, the
        // first copy is checked.
        listView.setItemChecked(options.indexOf(selected), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onSelected(options.get(position));
        });
        root.addView(titleTv);
        root.addView(listView);
        setContentView(root);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }
}
