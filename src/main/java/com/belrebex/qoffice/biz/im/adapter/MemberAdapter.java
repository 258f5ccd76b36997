/*
 * List adapter over the GroupMemberVo rows kept by BaseListAdapter. For each position it reuses or
 * inflates a row and shows a letter header when the indexer reports a section there. It then marks
 * the current search key in the name and sets the avatar from name and uid. filter only stores the
 * key, so rows change the next time getView runs.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.bgcy.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

/**
 * Rows of a group's members: the avatar and the name shown in the group. With an indexer, a letter
 * header stands above the first member of each section. A tap on a name goes to the nick listener,
 * with the member as the name view's tag.
 */
public class MemberAdapter extends BaseListAdapter<GroupMemberVo> {

    private final LetterIndexer letterIndexer;
    private View.OnClickListener nickListener;
    private String key;

    /**
     * letterIndexer may be null, and then no row ever shows a section header.
     */
    public MemberAdapter(Context context, List<GroupMemberVo> members, LetterIndexer letterIndexer, int mode, long cid) {
        super(context, members);
        this.letterIndexer = letterIndexer;
    }

    public void setOnNickClickListener(View.OnClickListener listener) {
        nickListener = listener;
    }

    /**
     * The search key, coloured where it stands in the names shown.
     */
    public void filter(String key) {
        this.key = key;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        }
        GroupMemberVo member = dataList.get(position);

        // Any value below zero means no header at this position; -1 stands in when there is no
        // indexer.
        int section = letterIndexer == null ? -1 : letterIndexer.getSectionStartingAt(position);
        // Visibility is set both ways on every bind, because a reused row may still carry the
        // header from its last position.
        ViewHolderUtils.findView(convertView, R.id.section_layout).setVisibility(section >= 0 ? View.VISIBLE : View.GONE);
        if (section >= 0) {
            ((TextView) ViewHolderUtils.findView(convertView, R.id.contacts_list_item_section_tv)).setText(letterIndexer.getSectionLetter(section));
        }

        TextView nameView = (TextView) ViewHolderUtils.findView(convertView, R.id.tv_title);
        // key is whatever filter last stored and stays null until filter is first called.
        DensityUtil.highlightText(nameView, member.name, key, R.color.c_brand);
        // The tag carries the member to nickListener, which receives only the view. It is reset on
        // every bind, so a reused row never points at its old member.
        nameView.setTag(member);
        // Until setOnNickClickListener is called this passes null, so there is no handler to run.
        nameView.setOnClickListener(nickListener);
        ((AvatarImageView) ViewHolderUtils.findView(convertView, R.id.img_avatar)).setAvatar(member.name, member.uid);
        return convertView;
    }
}
