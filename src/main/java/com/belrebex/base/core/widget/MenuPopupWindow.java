/*
 * Shows a list of text items as a white drop-down popup anchored under a view. Each row is tagged
 * with its list index, so the single listener given to setOnItemClickListener can tell which item
 * was clicked from view.getTag(). The item set is fixed at construction.
 */
package com.belrebex.base.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.core.utils.DensityUtil;

import java.util.List;

/**
 * A drop-down menu under a view; each item's view has its index as tag.
 */
public class MenuPopupWindow extends PopupWindow {

    public static class MenuItem {
        public String title;

        /**
         * The menu shows no icons: icon is not kept.
         */
        public MenuItem(String icon, String title) {
            this.title = title;
        }
    }

    /**
     * Its children are the item rows, in list order; setOnItemClickListener walks them.
     */
    private final LinearLayout content;

    public MenuPopupWindow(Context context, List<MenuItem> items) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Rows get 12 dp vertical and 24 dp horizontal padding.
        int padding = DensityUtil.dip2px(context, 12);
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(context);
            item.setText(items.get(i).title);
            item.setTextColor(0xFF212121);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            // An Integer tag; listeners cast it back to get the index into the list the menu was
            // built from.
            item.setTag(i);
            content.addView(item);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the popup a background, together with focusable and outside touchable, lets
        // outside taps and back dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        // Only rows built in the constructor get the listener, so it must be set after
        // construction and applies to all items.
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setOnClickListener(listener);
        }
    }

    public void showMenu(View anchor, Activity activity) {
        // Showing a popup for a finishing activity would fail with a bad window token, so the
        // request is skipped.
        if (!activity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }

    public void dismissMenu() {
        dismiss();
    }
}
