/*
 * Fills one grid cell per member through the shared base list adapter. A cell the list hands back
 * is reused, and otherwise the group-call member layout is inflated. The avatar and name are then
 * set from the member at that position.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.businesscall.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;

/**
 * The people of a group call record: an avatar and a name each.
 */
public class MemberGridAdapter extends BaseListAdapter<PhoneMemberVo> {

    public MemberGridAdapter(Context context, ArrayList<PhoneMemberVo> members, boolean editable) {
        super(context, members);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_group_call_member, parent, false);
        PhoneMemberVo member = getItem(position);
        // The layout's add cell is always hidden here, so every cell shows a member and none
        // offers adding.
        cell.findViewById(R.id.member_add).setVisibility(View.GONE);
        ((AvatarImageView) cell.findViewById(R.id.member_avatar)).setAvatar(member.getDisplayName(), member.getUserId());
        ((TextView) cell.findViewById(R.id.member_name)).setText(member.getDisplayName());
        return cell;
    }
}
