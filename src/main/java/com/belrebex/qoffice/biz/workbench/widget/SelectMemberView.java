/*
 * Keeps the current list of picked users, shows their joined names and their count, and opens
 * either the contact picker or the caller's own listener on a tap. When no listener is set, init
 * must run before the first tap, because the picker is started from the stored activity. The view
 * remembers the uids set before the first tap, so isChanged tells whether the current list differs
 * from that starting list by uid or by order.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of picked people: their names (or the android:hint while none is picked) and their count.
 * A tap opens the contact picker for result, with the add request code while the row is empty and
 * the select request code after; the picker answers under "userList".
 */
public class SelectMemberView extends LinearLayout {

    private final TextView namesTv;
    private final TextView countTv;
    /**
     * Held by reference: setSelectMember stores the caller's list itself and getSelectMember hands
     * that same list back, so edits on either side affect the row and isChanged.
     */
    private ArrayList<UserVo> selected = new ArrayList<>();
    /**
     * These are the baseline uids for isChanged. They are updated on every setSelectMember until
     * touched is set.
     */
    private List<String> original = new ArrayList<>();
    /**
     * Set on the first tap and never cleared, which freezes the baseline.
     */
    private boolean touched;
    private OnClickListener myOnClickListener;
    private Activity activity;
    private int selectRequestCode;
    private int addRequestCode;

    public SelectMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        namesTv = new TextView(context);
        // Reads the android:hint resource id from the XML attributes, or 0 when there is none.
        namesTv.setHint(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0));
        countTv = new TextView(context);
        addView(namesTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(countTv);
        setOnClickListener(v -> {
            touched = true;
            if (myOnClickListener != null) {
                myOnClickListener.onClick(v);
            } else {
                // Passes the current list as the preselection. The request code tells the caller's
                // onActivityResult whether the row was empty when the picker opened.
                SelectPersonActivity.startForResult(activity, 1, 1, 1, LoginUserInfo.getInstance().getOrgId(), "", 49, null,
                        selected, selected.isEmpty() ? addRequestCode : selectRequestCode);
            }
        });
    }

    public void init(Activity activity, int selectRequestCode, int addRequestCode) {
        this.activity = activity;
        this.selectRequestCode = selectRequestCode;
        this.addRequestCode = addRequestCode;
    }

    /**
     * Replaces the contact picker with the caller's own action.
     */
    public void setMyOnClickListener(OnClickListener listener) {
        myOnClickListener = listener;
    }

    /**
     * Null clears the row. What is set before the user first taps the row counts as unchanged.
     */
    public void setSelectMember(ArrayList<UserVo> users) {
        selected = users == null ? new ArrayList<>() : users;
        List<String> names = new ArrayList<>();
        for (UserVo user : selected) {
            names.add(user.getName());
        }
        if (!touched) {
            original = uids();
        }
        namesTv.setText(TextUtils.join("、", names));
        // An empty list leaves the count blank rather than showing 0.
        countTv.setText(selected.isEmpty() ? "" : String.valueOf(selected.size()));
    }

    public void setCountTv(String text) {
        countTv.setText(text);
    }

    public ArrayList<UserVo> getSelectMember() {
        return selected;
    }

    public boolean isChanged() {
        // List equality depends on order, so the same people in a different order count as
        // changed.
        return !uids().equals(original);
    }

    private List<String> uids() {
        List<String> uids = new ArrayList<>();
        for (UserVo user : selected) {
            uids.add(user.getUid());
        }
        return uids;
    }
}
