package com.belrebex.base.core.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * The app's small dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * A dialog with one input of at most maxLength characters; confirming hands its text on.
     */
    public static void showInputDialog(Activity activity, String title, String text, String hint, String message, int maxLength,
            OnInputListener listener) {
        EditText input = new EditText(activity);
        input.setId(android.R.id.edit);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        input.setText(text);
        input.setHint(hint);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(message) ? null : message)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onInput(input.getText().toString()))
                .show();
    }

    public interface OnInputListener {
        void onInput(String content);
    }
}
