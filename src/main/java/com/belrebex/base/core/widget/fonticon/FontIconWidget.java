/*
 * Adds nothing to FontIcon; it keeps only the attribute constructor for layout inflation.
 */
package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An icon glyph used as a button.
 */
public class FontIconWidget extends FontIcon {

    public FontIconWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
