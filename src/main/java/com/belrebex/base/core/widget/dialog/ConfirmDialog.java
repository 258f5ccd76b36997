/*
 * Wraps AlertDialog for a yes/no prompt whose buttons exist only once a setter adds them.
 * setConfirmText and setCancelText each install one button, while setTitleAndContent, setTitleText
 * and setCustomView install both with the platform's OK and cancel labels. Because those helpers
 * overwrite both buttons, custom labels or setSingleButton must be called after them.
 */
package com.belrebex.base.core.widget.dialog;

import android.content.Context;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A dialog that asks to confirm: a title, a message, and a cancel and a confirm button.
 */
public class ConfirmDialog extends AlertDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final ConfirmListener listener;

    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setConfirmText(String text) {
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onConfirm());
    }

    public void setCancelText(String text) {
        setButton(BUTTON_NEGATIVE, text, (dialog, which) -> dismiss());
    }

    /**
     * Adds no buttons, unlike setTitleAndContent, so a dialog built only with this needs
     * setConfirmText or setCancelText.
     */
    public void setContent(String title, String content) {
        setTitle(title);
        setMessage(content);
    }

    /**
     * With OK and cancel buttons, as setTitleText and setCustomView also give.
     */
    public void setTitleAndContent(String title, String content) {
        setContent(title, content);
        addButtons();
    }

    public void setTitleText(String title) {
        setTitle(title);
        addButtons();
    }

    public void setCustomView(View view) {
        setView(view);
        addButtons();
    }

    private void addButtons() {
        setConfirmText(getContext().getString(android.R.string.ok));
        setCancelText(getContext().getString(android.R.string.cancel));
    }

    /**
     * Only the confirm button.
     */
    public void setSingleButton() {
        // Clears the negative button, but a later call to any helper that uses addButtons puts
        // cancel back.
        setButton(BUTTON_NEGATIVE, null, (Message) null);
    }
}
