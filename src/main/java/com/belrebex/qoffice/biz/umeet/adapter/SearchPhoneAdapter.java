/*
 * Backs a ListView of contact search results, where each row shows an avatar, a name, a phone
 * number with the search keyword highlighted, and message and call icons. getView reuses each
 * recycled row's RecordHolder, stored under the R.id.tag_id key, and rebinds it every time. The
 * holder's listeners read the current SNSearchItem from the itemView tag that bind sets, so a
 * reused row acts on the item it now shows. updateItems swaps both the list and the keyword and
 * then redraws.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.businesscall.R;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.router.service.CallService;

import java.util.List;

public class SearchPhoneAdapter extends BaseAdapter {
    private List<SNSearchItem> items;
    protected Context context;
    /**
     * Used only to highlight matches in the phone text; it is replaced together with the list in
     * updateItems.
     */
    private String keyword = "";

    public SearchPhoneAdapter(List<SNSearchItem> items, Context context, String keyword) {
        this.items = items;
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_record, parent, false);
            holder = new RecordHolder(convertView);
            // The holder is stored under a keyed tag and read back with the same key when the view
            // is recycled.
            convertView.setTag(R.id.tag_id, holder);
        } else {
            holder = (RecordHolder) convertView.getTag(R.id.tag_id);
        }

        // The row is rebound on every call, because a recycled convertView still shows its
        // previous item.
        holder.bind(items.get(position), position);

        return convertView;
    }

    public void updateItems(List<SNSearchItem> items, String keyword) {
        // The list is kept by reference; getCount and bind both read this field.
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    class RecordHolder {

        @BindView(R.id.item_view)
        View             itemView;
        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.nameTv)
        TextView        nameTv;
        @BindView(R.id.phoneTv)
        TextView        phoneTv;
        @BindView(R.id.msg_fi)
        FontIcon        msgFi;
        @BindView(R.id.phone_fi)
        FontIcon        phoneFi;
        @BindView(R.id.divider_view)
        View dividerView;

        RecordHolder(View convertView) {
            ButterKnife.bind(this, convertView);

            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Builds a member from only the name and phone, with no user id, and opens the
                    // selection screen with it.
                    SNSearchItem item = (SNSearchItem) itemView.getTag();
                    if (item != null) {
                        PhoneMemberVo member = new PhoneMemberVo();
                        member.setName(item.getName());
                        member.setPhone(item.getPhone());
                        PhoneSelectActivity.startWithMember(context, member);
                    }
                }
            });

            msgFi.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    SNSearchItem item = (SNSearchItem) itemView.getTag();
                    if (item != null) {
                        CallService callService = Router.getService(CallService.class,"");
                        // Routes through CallService to send a message to the item's phone number.
                        callService.doSendMsn(context, item.getPhone());
                    }
                }
            });

            phoneFi.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    SNSearchItem item = (SNSearchItem) itemView.getTag();
                    if (item != null) {
                        CallService callService = Router.getService(CallService.class,"");
                        // The cast means this adapter's context must be an Activity to place a
                        // call.
                        callService.doAPhoneCall((Activity) context, item.getPhone(), item.getName(), item.getUid());
                    }
                }
            });
        }

        void bind(SNSearchItem vo, int position) {
            itemView.setTag(vo);
            avatarView.setAvatar(vo.getName(), vo.getUid());
            nameTv.setText(vo.getName());
            // Highlights occurrences of the keyword inside the phone number in the brand color.
            DensityUtil.highlightText(phoneTv, vo.getPhone(), keyword, R.color.c_brand);

            // Hides the divider on the final row; for example, with 4 items, position 3 has none.
            if (position == items.size() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSearchItem(position);
    }

    public SNSearchItem getSearchItem(int position) {
        // Returns null when no list is set; getItem and getPhoneAt both go through this method.
        return items == null ? null : items.get(position);
    }

    public String getPhoneAt(int position) {
        SNSearchItem item = getSearchItem(position);
        return item == null ? "" : item.getPhone();
    }
}
