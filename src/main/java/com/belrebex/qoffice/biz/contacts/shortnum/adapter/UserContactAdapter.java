/*
 * Builds each row of the short-number contact ListView from a list of UserVo, showing the name,
 * the avatar and a letter section header on rows where a section begins. Section lookups go
 * through the SectionIndexer passed in, which must stay in step with the same list. Taps on the
 * short-call area and on the row body go to one OnUserClickListener. The short-call tap arrives as
 * a call that passes the user's virtual cell phone as the short number.
 */
package com.belrebex.qoffice.biz.contacts.shortnum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.bgcy.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.letter.SectionIndexer;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class UserContactAdapter extends BaseListAdapter<UserVo> {

    private SectionIndexer letterIndexer;
    private OnUserClickListener userListener;

    public UserContactAdapter(Context context, List<UserVo> list, SectionIndexer letterIndexer, OnUserClickListener userListener) {
        super(context, list);
        this.letterIndexer = letterIndexer;
        this.userListener = userListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every visibility setting and listener below is
        // applied on each call, not only on inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.phone_list_item, null);
        }

        final UserVo user = dataList.get(position);

        ViewHolderUtils.findView(convertView, R.id.short_number_tag).setVisibility(View.VISIBLE);
        ViewHolderUtils.findView(convertView, R.id.short_call_layout).setVisibility(View.VISIBLE);
        // ButterKnife's DebouncingOnClickListener drops taps that follow too quickly after one
        // already accepted. Both listeners capture the user for this call.
        ViewHolderUtils.findView(convertView, R.id.short_call_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (userListener != null) {
                    userListener.onShortNumCall(user.getUid(), user.getName(), user.getVirtualCellPhone());
                }
            }
        });
        ViewHolderUtils.findView(convertView, R.id.content_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (userListener != null) {
                    userListener.onUserClick(user);
                }
            }
        });
        ViewHolderUtils.findView(convertView, com.belrebex.base.R.id.tv_sub_title).setVisibility(View.GONE);

        TextView tvName = (TextView) ViewHolderUtils.findView(convertView, com.belrebex.base.R.id.tv_title);
        AvatarImageView imgAvatar = (AvatarImageView) ViewHolderUtils.findView(convertView, com.belrebex.base.R.id.img_avatar);

        View sectionLayout = ViewHolderUtils.findView(convertView, com.belrebex.base.R.id.section_layout);
        TextView tvSection = (TextView) ViewHolderUtils.findView(convertView, com.belrebex.base.R.id.contacts_list_item_section_tv);
        // show the letter header only on the first item of each section
        int section = letterIndexer.getSectionStartingAt(position);
        // A non-negative result is a section index whose letter is shown. For example, with rows 0
        // to 2 under A and row 3 under B, row 3 shows B and row 4 hides the header. Both branches
        // set visibility because the row may be recycled.
        if (section >= 0) {
            sectionLayout.setVisibility(View.VISIBLE);
            tvSection.setText(letterIndexer.getSectionLetter(section));
        } else {
            sectionLayout.setVisibility(View.GONE);
        }

        String name = user.name;
        tvName.setText(name);

        imgAvatar.setAvatar(name, user.getUid());
        return convertView;
    }

    public interface OnUserClickListener {
        void onShortNumCall(String uid, String name, String shortNum);

        void onUserClick(UserVo userVo);
    }
}
