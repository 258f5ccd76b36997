/*
 * Adds no behavior to AppCompatTextView, and only the attribute constructor used for layout
 * inflation exists.
 */
package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that shows an icon as a glyph.
 */
public class FontIcon extends AppCompatTextView {

    public FontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
