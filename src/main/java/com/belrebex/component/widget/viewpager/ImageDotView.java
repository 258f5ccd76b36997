/*
 * Builds one ImageView dot per page and swaps two drawables to mark the selected one; the
 * selection survives a rebuild because setImageCount reapplies it.
 */
package com.belrebex.component.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrebex.base.core.utils.DensityUtil;

/**
 * A row of dots, one per page, with the selected page's dot in its own image.
 */
public class ImageDotView extends LinearLayout {

    /**
     * Both fields hold drawable resource ids and are applied only in setSelection, so set them
     * before setImageCount or setSelection; an unset one is 0 and shows no image.
     */
    private int selectBitmap;
    private int normalBitmap;
    private int selection;

    public ImageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setSelectBitmap(int drawableRes) {
        selectBitmap = drawableRes;
    }

    public void setNormalBitmap(int drawableRes) {
        normalBitmap = drawableRes;
    }

    public void setImageCount(int count) {
        removeAllViews();
        // 3dp on each side puts neighbouring dots 6dp apart.
        int margin = DensityUtil.dip2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        setSelection(selection);
    }

    public void setSelection(int position) {
        // Example: after setSelection(2), setImageCount(5) marks the third dot; with only 2 dots,
        // none is marked.
        selection = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? selectBitmap : normalBitmap);
        }
    }
}
