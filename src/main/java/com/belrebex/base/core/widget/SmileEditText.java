/*
 * Provides the app's text input field, with behaviour from AppCompatEditText.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text input, which also takes emoji.
 */
public class SmileEditText extends AppCompatEditText {

    /**
     * Only the inflation constructor exists, so it is created from layout XML.
     */
    public SmileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
