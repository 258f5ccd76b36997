/*
 * Builds one 6dp square dot per page and recolors them on each page change; initView must run
 * first, since setCurrent only colors dots that already exist.
 */
package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.bgcy.R;

/**
 * A row of dots, one per page of a pager; the current page's dot is marked.
 */
public class CommonHintView extends LinearLayout {

    private static final int[] GRAVITIES = {Gravity.START, Gravity.CENTER, Gravity.END};

    public CommonHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * gravity: 0 start, 1 center, 2 end.
     */
    public void initView(int count, int gravity) {
        removeAllViews();
        // Indexes GRAVITIES, so only 0, 1 and 2 are valid; any other value throws.
        setGravity(GRAVITIES[gravity] | Gravity.CENTER_VERTICAL);
        int size = DensityUtil.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(size, size);
            // Half the dot size on each side puts neighbouring dots 6dp apart.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
    }

    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            // Dots have no background until this runs; a current outside 0 to count-1 leaves every
            // dot in the normal color.
            getChildAt(i).setBackgroundResource(i == current ? R.color.c_brand : R.color.hint_dot_normal);
        }
    }
}
