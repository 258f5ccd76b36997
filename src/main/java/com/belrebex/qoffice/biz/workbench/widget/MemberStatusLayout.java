/*
 * Builds its two text views in code, a grey title and a darker line of names, and fills both from
 * one setData call.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of members in one state: its title with their count, and their names. It shows only
 * when the group has members.
 */
public class MemberStatusLayout extends LinearLayout {

    private final TextView titleTv;
    private final TextView namesTv;

    public MemberStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleTv = new TextView(context);
        titleTv.setTextColor(0xFF757575);
        namesTv = new TextView(context);
        namesTv.setTextColor(0xFF212121);
        addView(titleTv);
        addView(namesTv);
    }

    public void setData(String title, List<MemberAble> members) {
        List<String> names = new ArrayList<>();
        for (MemberAble member : members) {
            names.add(member.getDisplayName());
        }
        // Example: the title "Read" with three members shows "Read 3".
        titleTv.setText(title + " " + members.size());
        // Names are joined with the ideographic comma, so three members show on one line as
        // "A、B、C".
        namesTv.setText(TextUtils.join("、", names));
        // An empty list still sets both texts and then hides the whole group.
        setVisibility(members.isEmpty() ? GONE : VISIBLE);
    }
}
