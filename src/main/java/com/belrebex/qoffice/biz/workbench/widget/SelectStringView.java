/*
 * Shows a text view whose content is read and written as a plain string. getContent returns
 * whatever text is shown, including text set in XML or set by setText directly.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows one chosen option.
 */
public class SelectStringView extends AppCompatTextView {

    public SelectStringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setText(content);
    }

    public String getContent() {
        return getText().toString();
    }
}
