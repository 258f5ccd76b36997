/*
 * Shows the app's small dialogs. Each method builds, shows and wires one dialog, and hands the
 * user's answer back through a listener or Runnable. Callers need a live activity or context that
 * can host a window.
 */
package com.belrebex.base.core.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.widget.dialog.CommonDialog;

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
        // The field is built in code and placed in the dialog with setView, so no layout is
        // needed.
        EditText input = new EditText(activity);
        input.setId(android.R.id.edit);
        // The filter also applies to setText, so preset text longer than maxLength is cut.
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

    /**
     * Asks to confirm message; onConfirm runs when the user does.
     */
    public static void showConfirm(Context context, String message, Runnable onConfirm) {
        // The Runnable is adapted to CommonDialog's confirm listener through a method reference.
        CommonDialog dialog = new CommonDialog(context, onConfirm::run);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Tells message; onClose runs however the alert is closed.
     */
    public static void showAlert(Context context, String message, Runnable onClose) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> onClose.run()).show();
    }

    /**
     * Asks to confirm message; onConfirm runs when the user does, onCancel when the user does not.
     */
    public static void showConfirm(Context context, String message, Runnable onConfirm, Runnable onCancel) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .setOnCancelListener(dialog -> onCancel.run()).show();
    }
}
