/*
 * Acts as a text view styled as a button; all of its look comes from layout attributes.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A button of the app's own look, drawn by its layout.
 */
public class CustomizedButton extends AppCompatTextView {

    /**
     * Only the inflation constructor exists, so it is made from layout XML.
     */
    public CustomizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
