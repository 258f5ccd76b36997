package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

        int section = letterIndexer == null ? -1 : letterIndexer.getAlphaSession(position);
        ViewHolderUtils.findView(convertView, R.id.section_layout).setVisibility(section >= 0 ? View.VISIBLE : View.GONE);
        if (section >= 0) {
            ((TextView) ViewHolderUtils.findView(convertView, R.id.contacts_list_item_section_tv)).setText(letterIndexer.getSessionAlpha(section));
        }

        SpannableString name = new SpannableString(member.name);
        int start = TextUtils.isEmpty(key) ? -1 : member.name.indexOf(key);
        if (start >= 0) {
            name.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_brand)), start, start + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView nameView = (TextView) ViewHolderUtils.findView(convertView, R.id.tv_title);
        nameView.setText(name);
        nameView.setTag(member);
        nameView.setOnClickListener(nickListener);
        ((AvatarImageView) ViewHolderUtils.findView(convertView, R.id.img_avatar)).setAvatar(member.name, member.uid);
        return convertView;
    }
}
