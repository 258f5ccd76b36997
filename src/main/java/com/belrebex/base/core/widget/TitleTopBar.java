/*
 * Shows a screen's title as a styled text view.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A screen's title.
 */
public class TitleTopBar extends AppCompatTextView {

    public TitleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setTitle(int resId) {
        setText(resId);
    }
}
