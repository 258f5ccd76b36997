package com.belrebex.base.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Asks the user to confirm a message; cancelling or dismissing runs onCancel.
     */
    public static void showConfirm(Context context, String message, Runnable onConfirm, Runnable onCancel) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .setOnCancelListener(dialog -> onCancel.run())
                .show();
    }
}
