/*
 * The constructor's listener hides the tip with GONE so it frees its space; any later
 * setOnClickListener replaces this behavior.
 */
package com.belrebex.base.core.widget.tipsview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A tip laid over a screen; a tap on it puts it away.
 */
public class TipsView extends AppCompatTextView {

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setVisibility(GONE));
    }
}
