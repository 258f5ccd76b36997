/*
 * Builds a two-button confirmation on AlertDialog: the constructor sets a cancel button with no
 * listener and an OK button that calls OnConfirmListener.onConfirm, and the setters relabel or
 * remove those buttons afterwards.
 */
package com.belrebex.base.core.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A dialog that asks the user to confirm: cancel closes it, confirm also runs the listener.
 */
public class CommonDialog extends AlertDialog {

    public CommonDialog(Context context, OnConfirmListener listener) {
        super(context);
        confirmListener = listener;
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        // The listener runs first, and then AlertDialog closes the dialog itself, as it does after
        // any button click.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> listener.onConfirm());
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final OnConfirmListener confirmListener;

    public void setTitleText(String text) {
        setTitle(text);
    }

    public void setConfirmText(String text) {
        // Replaces the OK button under new text and keeps the listener passed to the constructor.
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> confirmListener.onConfirm());
    }

    public void hideCancelButton() {
        setButton(BUTTON_NEGATIVE, null, (OnClickListener) null);
    }
}
