/*
 * Builds a vertical, centered stack in code: the title and subtitle TextViews are added in the
 * constructor, and setMainButtonClickListener appends a button beneath them. Only the attribute
 * constructor exists, so the view is meant to be inflated from layout XML.
 */
package com.belrebex.base.core.widget.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows when it has nothing: a title and a line below it.
 */
public class StandardEmptyView extends LinearLayout {

    private final TextView title;
    private final TextView subTitle;

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        // setTextSize with one argument takes scaled pixels, so the title follows the user's font
        // size setting.
        title.setTextSize(16);
        title.setTextColor(0xFF424242);
        subTitle = new TextView(context);
        subTitle.setTextColor(0xFF757575);
        addView(title);
        addView(subTitle);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setSubTitle(int resId) {
        subTitle.setText(resId);
    }

    /**
     * Shows the view's button, which runs listener.
     */
    public void setMainButtonClickListener(View.OnClickListener listener) {
        // Each call builds and appends a new button, so calling it twice leaves two buttons that
        // share one id.
        Button button = new Button(getContext());
        button.setId(com.belrebex.bgcy.R.id.empty_main_button);
        button.setText(com.belrebex.bgcy.R.string.empty_main_button);
        button.setOnClickListener(listener);
        addView(button);
    }
}
