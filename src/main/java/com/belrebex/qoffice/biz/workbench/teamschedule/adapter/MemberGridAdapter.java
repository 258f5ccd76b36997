/*
 * Feeds a grid of team members. setMembers copies the given list into the adapter's own list and
 * asks the grid to redraw. getView inflates a cell, or reuses a recycled one, and fills it from
 * the member at that position. The logged-in user is shown with the shared "me" string instead of
 * a name, and every cell gets an avatar built from the member's name and uid.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

public class MemberGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list, and setMembers refills it. Later changes to a list passed to
     * setMembers are not seen until setMembers is called again.
     */
    private ArrayList<MemberVo> memberList = new ArrayList<>();

    public MemberGridAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return null == memberList ? 0 : memberList.size();
    }

    public MemberVo getMember(int position) {
        // A position at or past the end gives null instead of throwing, and getItem passes that
        // null on.
        return position < memberList.size() ? memberList.get(position) : null;
    }


    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different member once setMembers
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder viewHolder;

        // A null convertView means there is no recycled cell. The holder is then cached in the
        // cell's tag, so findViewById runs once per cell rather than on every scroll.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_view_member, null);

            viewHolder = new GridViewHolder();
            viewHolder.avatarView = convertView.findViewById(com.belrebex.bgcy.R.id.member_avatar_view);
            viewHolder.nameView = convertView.findViewById(com.belrebex.bgcy.R.id.member_name_tv);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (GridViewHolder) convertView.getTag();

        }
        MemberVo memberVo = memberList.get(position);
        // Only the name text changes for the current user; the avatar below still uses the real
        // name and uid.
        if (LoginUserInfo.getInstance().getUid().equals(memberVo.getUid())) {
            viewHolder.nameView.setText(com.belrebex.bgcy.R.string.me);
        } else {
            viewHolder.nameView.setText(memberVo.getName());
        }
        viewHolder.avatarView.setAvatar(memberVo.getName(), memberVo.getUid());
        return convertView;
    }

    class GridViewHolder {
        AvatarImageView avatarView;
        TextView nameView;
    }

    /**
     * Clearing first means that a null or empty input leaves the grid empty. notifyDataSetChanged
     * then makes the grid call getCount and getView again.
     */
    public void setMembers(List<MemberVo> members) {
        memberList.clear();
        if (!CollectionUtils.isEmpty(members)) {
            memberList.addAll(members);
        }
        notifyDataSetChanged();
    }
}
