/*
 * The platform Switch with nothing added; the two-argument constructor is the one layout inflation
 * uses.
 */
package com.belrebex.component.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
