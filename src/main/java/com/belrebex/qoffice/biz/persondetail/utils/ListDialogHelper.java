/*
 * Shows a list of strings in an AlertDialog and reports the index of the tapped row to a callback.
 */
package com.belrebex.qoffice.biz.persondetail.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import java.util.List;

/**
 * A dialog that lists items; a tap on one closes it and hands its index on.
 */
public final class ListDialogHelper {

    private ListDialogHelper() {
    }

    public static void show(Context context, OnItemClickListener listener, List<String> items) {
        // The items are copied to an array in list order, so the index the listener gets is the
        // item's position in the list.
        new AlertDialog.Builder(context).setItems(items.toArray(new String[0]),
                (dialog, which) -> listener.onItemClick(which)).show();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
