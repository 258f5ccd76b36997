/*
 * Lays out a group call's members across ViewPager pages. Each page is a four-column GridView of
 * up to PAGE_SIZE cells, and the first cell of page 0 is reserved for adding people. The member
 * list is shared with the owner and changed in place by updateStatus and refreshStatus, which
 * match pushed statuses to members by phone. Because getItemPosition answers POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages, picking up new states and page counts. Taps report a
 * page and cell position, which MemberListUtils.getMemberAt turns back into a member.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.businesscall.R;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.MemberListUtils;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group call as pages of a grid. The first cell of the first page adds people;
 * each member cell shows the member's state. Pushed states are applied by phone, and a member who
 * joins or leaves is announced through the call's handler.
 */
public class GridPagerAdapter extends PagerAdapter {

    /**
     * Cells per page, counting the add cell on page 0; with four columns that makes three rows.
     * MemberListUtils.getMemberAt relies on this value.
     */
    public static final int PAGE_SIZE = 12;

    private final Context context;
    private final GroupPhoneCallActivity.CallHandler handler;
    /**
     * The caller's list, not a copy. States written here show up in the caller's list, and members
     * the caller adds appear on the next redraw.
     */
    private final List<PhoneMemberVo> members;
    private OnItemClickListener listener;
    /**
     * Changes only the text of members in the default state; see stateText.
     */
    private boolean connecting;

    public GridPagerAdapter(Context context, GroupPhoneCallActivity.CallHandler handler, List<PhoneMemberVo> members) {
        this.context = context;
        this.handler = handler;
        this.members = members;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * While connecting, the members still being called show that the call is being set up.
     */
    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
        notifyDataSetChanged();
    }

    /**
     * Applies pushed states, announcing who joined or left.
     */
    public void updateStatus(ArrayList<UserMeetingStatus> statusList) {
        for (UserMeetingStatus status : statusList) {
            for (PhoneMemberVo member : members) {
                if (MemberListUtils.isSamePhone(member.getPhone(), status.getMobile())) {
                    int hint = 0;
                    // The comparison needs the old state, so it must run before refreshStatus
                    // writes the new one. A move to 2 from any other state is a join, and a move
                    // below 2 from 2 is a leave; a move from 3 to 1 announces nothing.
                    if (status.getConnectStatus() == 2 && member.getState() != 2) {
                        hint = R.string.call_action_join_in_metting;
                    } else if (status.getConnectStatus() < 2 && member.getState() == 2) {
                        hint = R.string.call_action_exit_metting;
                    }
                    if (hint != 0) {
                        // Each announcement is a message with what 0 and the text as its object,
                        // which the handler receives one second later.
                        handler.sendMessageDelayed(handler.obtainMessage(0,
                                member.getDisplayName() + context.getString(hint)), 1000L);
                    }
                }
            }
        }
        // Only now are the new states stored and the pages redrawn.
        refreshStatus(statusList, true);
    }

    /**
     * Applies states as they are, without announcing them.
     */
    public void refreshStatus(ArrayList<UserMeetingStatus> statusList, boolean notify) {
        // A status whose phone matches several members updates all of them; members without a
        // status keep their state.
        for (UserMeetingStatus status : statusList) {
            for (PhoneMemberVo member : members) {
                if (MemberListUtils.isSamePhone(member.getPhone(), status.getMobile())) {
                    member.setState(status.getConnectStatus());
                    member.setRole(status.getRole());
                    member.setForbidden(status.getIsForbidden());
                }
            }
        }
        // Callers applying several updates can pass false and redraw only once.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The add cell takes one slot, so 11 members fit on page 0 but 12 need a second page: 11 /
        // 12 + 1 = 1, 12 / 12 + 1 = 2, and 24 / 12 + 1 = 3.
        return members.size() / PAGE_SIZE + 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager destroy and rebuild every page on each notifyDataSetChanged, so no grid
        // shows stale states.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        // Each page is a fresh GridView whose own PageAdapter is bound to the page number.
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new PageAdapter(page));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The view, page and position are passed on unchanged. The listener must skip the
                // add cell itself or use getMemberAt, which returns null for it.
                listener.onItemClick(view, page, position);
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        /**
         * A cell was tapped: the page and the cell's position on it.
         */
        void onItemClick(View view, int page, int position);
    }

    private class PageAdapter extends BaseAdapter {

        private final int page;

        PageAdapter(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            // The cells left for this page, capped at PAGE_SIZE. With 12 members, page 0 gets
            // min(12, 13) = 12 and page 1 gets min(12, 1) = 1, which shows members[11].
            return Math.min(PAGE_SIZE, members.size() + 1 - page * PAGE_SIZE);
        }

        @Override
        public Object getItem(int position) {
            // Null for the add cell.
            return MemberListUtils.getMemberAt(members, page, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_group_call_member, parent, false);
            AvatarImageView avatar = cell.findViewById(R.id.member_avatar);
            TextView add = cell.findViewById(R.id.member_add);
            TextView name = cell.findViewById(R.id.member_name);
            TextView state = cell.findViewById(R.id.member_state);
            PhoneMemberVo member = (PhoneMemberVo) getItem(position);
            boolean isAdd = page == 0 && position == 0;
            // Both the add and the avatar visibility are set on every bind, because a recycled
            // cell may switch between the add cell and a member cell.
            add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
            avatar.setVisibility(isAdd ? View.GONE : View.VISIBLE);
            if (isAdd) {
                name.setText(R.string.group_call_add);
                name.setTextColor(ContextCompat.getColor(context, R.color.c_gray3));
                state.setText("");
                return cell;
            }
            avatar.setAvatar(member.getDisplayName(), member.getUserId());
            name.setText(member.getDisplayName());
            // Members in state 2 get the same color as the add cell; everyone else gets the other
            // gray.
            name.setTextColor(ContextCompat.getColor(context, member.getState() == 2 ? R.color.c_gray3 : R.color.c_gray5));
            state.setText(stateText(member));
            return cell;
        }

        private String stateText(PhoneMemberVo member) {
            // States 0, 1 and 2 have their own texts. Any other state, such as the 3 set for new
            // members, shows connecting while the call is being set up and ringing after that.
            switch (member.getState()) {
                case 0:
                    return context.getString(R.string.group_call_not_joined);
                case 1:
                    return context.getString(R.string.call_over);
                case 2:
                    // In state 2 the host label takes precedence over the muted one, and a member
                    // who is neither shows no state text.
                    return member.getRole() == 2 ? context.getString(R.string.group_call_host)
                            : member.isForbidden() ? context.getString(R.string.group_call_muted) : "";
                default:
                    return context.getString(connecting ? R.string.group_call_connecting : R.string.ringing);
            }
        }
    }
}
