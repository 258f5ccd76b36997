package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog drawn with the given theme.
 */
public class StyledDialog extends Dialog {

    public StyledDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
