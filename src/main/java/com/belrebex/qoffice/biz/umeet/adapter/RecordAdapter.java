/*
 * Displays a call-history list in a RecyclerView. Position 0 is always a header showing the
 * remaining time and five frequent contacts. When records exist, one row per record follows, then
 * an explanation footer; when there are none, only the header and an empty placeholder are shown.
 * Record rows are read from the constructor's list with an offset of one for the header.
 * setLeftTime and setMembers refresh the whole list, while setEmptyVisible only sets a flag that
 * is read at the next bind. Row taps start a single, group or normal call, long taps confirm a
 * delete through PhoneRecordManager, and the icon opens the record detail.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.AccountManager;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.event.EventConstant;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.businesscall.R;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.utils.date.TimeFormatter;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneMeetingHelper;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.RecordDetailActivity;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.data.impl.PhoneRecordManager;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.router.service.CallService;
import com.belrebex.uban.ClientConfig;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type values only need to be distinct; the order of rows is decided by
     * getItemViewType, not by the numbers.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_RECORD = 3;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_EXPLAIN = 4;


    private List<PhoneRecordVo> records;
    private List<PhoneMemberVo> members;
    /**
     * A negative value hides the header's remaining-time box; any value of zero or more is shown
     * as plain text.
     */
    private int                 leftTime = -1;
    /**
     * Read only by EmptyViewHolder.updateVisibility when the empty row is bound.
     */
    private boolean             emptyVisible = false;
    private Context context;

    /**
     * The list is kept by reference, not copied, and is read for both the item count and binding,
     * so a caller that changes it must also trigger a refresh.
     */
    public RecordAdapter(Context context, List<PhoneRecordVo> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * No notifyDataSetChanged here, so a change shows only once the empty row is bound again, for
     * example after setLeftTime, setMembers or an outside refresh.
     */
    public void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
        notifyDataSetChanged();
    }

    public void setMembers(List<PhoneMemberVo> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_HEADER:
                View headView = inflater.inflate(R.layout.head_frequence_phone, parent, false);
                return new HeaderViewHolder(headView);
            case TYPE_EMPTY:
                View emptyView = inflater.inflate(R.layout.empty_phone_record, parent, false);
                // Sizes the placeholder to fill the parent below its first child, the header. For
                // example, a parent measured 1000 px tall with a 300 px header gives a 700 px
                // tall, full-width empty view. If the parent has no child yet, the layout's own
                // params are kept.
                if (parent != null && parent.getChildAt(0) != null) {
                    int height = parent.getMeasuredHeight() - parent.getChildAt(0).getMeasuredHeight();
                    int width = parent.getMeasuredWidth();
                    emptyView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                }
                return new EmptyViewHolder(emptyView);
            case TYPE_RECORD:
                View view = inflater.inflate(R.layout.phone_record_item, parent, false);
                return new RecordViewHolder(view);
            case TYPE_EXPLAIN:
                View explainView = inflater.inflate(R.layout.item_phone_explain, parent, false);
                return new ExplainViewHolder(explainView);
            default:
                // getItemViewType only ever returns the four types above.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class; ExplainViewHolder has no data to bind, so it falls
        // through.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).updateVisibility();
        } else if (holder instanceof RecordViewHolder) {
            // Subtracts one for the header, so position 1 maps to records[0]. The footer never
            // reaches this branch because its holder is an ExplainViewHolder.
            PhoneRecordVo record = records.get(position -1);
            ((RecordViewHolder) holder).bind(record);
        }
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the header plus either the footer or the empty placeholder. With 3
        // records this gives 5 rows (header, 3 records, explain); with a null or empty list it
        // gives 2 (header, empty).
        return CollectionUtils.isEmpty(records) ? 2 : records.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check must run first. The empty check comes next, so with no records position
        // 1 becomes the placeholder and is never mistaken for the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (CollectionUtils.isEmpty(records)) {
            return TYPE_EMPTY;
        } else if (position == getItemCount() -1) {
            return TYPE_EXPLAIN;
        } else {
            return TYPE_RECORD;
        }
    }

    /**
     * Listeners are attached once in the constructor and read the record from the view tags set in
     * bind. A recycled holder therefore always acts on the record it currently shows.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView     title;
        @BindView(R.id.desc)
        TextView     desc;
        @BindView(R.id.time)
        TextView     time;
        @BindView(R.id.in_or_out)
        FontIcon     inOrOut;
        @BindView(R.id.icon)
        FontIcon     icon;
        @BindView(R.id.line_view)
        View         lineView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    EventTracker.onEvent(EventConstant.CLICK_CALL_RECORD);
                    PhoneRecordVo record = (PhoneRecordVo) v.getTag();
                    // A record with no members has nobody to call, so the tap is ignored.
                    if (record == null || record.getUmeetMembers() == null || record.getUmeetMembers().size() <= 0) {
                        return;
                    }

                    if (record.isSingleMeeting()) {
                        // call the other party, not the current user
                        PhoneMemberVo vo;
                        // If the first member is the signed-in account, the second member is the
                        // one to call. With only one member, vo stays null and no call starts.
                        if (record.getUmeetMembers().get(0).getPhone().equals(AccountManager.getInstance().getPhone())) {
                            vo = record.getUmeetMembers().size() > 1 ? record.getUmeetMembers().get(1) : null;
                        } else {
                            vo = record.getUmeetMembers().get(0);
                        }
                        if (vo != null) {
                            SinglePhoneCallActivity.start(context, vo.getUserId(), vo.getName(), vo.getPhone());

                            EventTracker.onEvent(EventConstant.SINGLE_CALL_FROM_RECORD);
                        }
                    } else if (record.isGroupCall()) {
                        // A group call redials every member of the record.
                        GroupPhoneCallActivity.startCallWithMembersNoSync(context, record.getUmeetMembers());
                    } else if (record.isNormalCall()) {
                        // call the other party, not the current user
                        PhoneMemberVo vo;
                        if (record.getUmeetMembers().get(0).getPhone().equals(AccountManager.getInstance().getPhone())) {
                            vo = record.getUmeetMembers().size() > 1 ? record.getUmeetMembers().get(1) : null;
                        } else {
                            vo = record.getUmeetMembers().get(0);
                        }
                        if (vo != null) {
                            // Goes through the router's CallService; the cast means the adapter's
                            // context must be an Activity for this branch.
                            CallService callService = Router.getService(CallService.class, "");
                            callService.doAPhoneCall((Activity) context, vo.getPhone(), vo.getName(), vo.getUserId());
                        }
                    }
                }
            });
            // showDeleteDialog always returns true, so the long press is consumed and the row's
            // tap handler does not also fire.
            itemView.setOnLongClickListener(v -> showDeleteDialog(v));
            icon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    PhoneRecordVo record = (PhoneRecordVo) v.getTag();
                    if (record != null) {
                        EventTracker.onEvent(EventConstant.CLICK_RECORD_DETAIL);
                        RecordDetailActivity.start(context, record);
                    }
                }
            });
        }

        /**
         * Shows a confirm dialog whose body is an inflated text view; only the confirm callback
         * deletes the record. It returns true even when the tag is empty.
         */
        private boolean showDeleteDialog(View v) {
            PhoneRecordVo record = (PhoneRecordVo) v.getTag();
            if (record != null) {
                ConfirmDialog noticeDialog = new ConfirmDialog(context, () -> deleteRecord(record));
                TextView content = (TextView) View.inflate(context, R.layout.dialog_text_view, null);
                content.setText(context.getResources().getString(R.string.delete_this_phone_record));
                noticeDialog.setCustomView(content);
                noticeDialog.show();
            }
            return true;
        }

        private void deleteRecord(final PhoneRecordVo record) {
            // Only the manager is told; this adapter's own list is not changed and no notify is
            // issued here.
            PhoneRecordManager.getInstance().remove(record);
        }

        /**
         * Both the row and the icon carry the record, because their click handlers read it back
         * from the clicked view.
         */
        public void bind(PhoneRecordVo record) {
            itemView.setTag(record);
            icon.setTag(record);
            // type 2: multi-party call
            if (record.type == 2) {
                inOrOut.setVisibility(View.VISIBLE);
                inOrOut.setText(R.string.icon_font_dianhuahuiyi);
                // A count above one is appended in brackets; for example, count 3 gives the
                // multi-call label followed by "(3)".
                if (record.count > 1) {
                    title.setText(context.getString(R.string.multi_call) + "(" + record.count + ")");
                } else {
                    title.setText(context.getString(R.string.multi_call));
                }
                desc.setText(record.getMembersName());
            } else {
                // The outgoing-call icon appears only when the signed-in user created the record;
                // otherwise it is removed from layout.
                if (AccountManager.getInstance().getUserId().equals(record.createId)) {
                    inOrOut.setText(R.string.icon_font_bochudianhua);
                    inOrOut.setVisibility(View.VISIBLE);
                } else {
                    inOrOut.setVisibility(View.GONE);
                }

                PhoneMemberVo member = record.getP2pMember();
                if (member != null) {
                    String content;
                    if (record.count > 1) {
                        content = member.getDisplayName() + "(" + record.count + ")";
                    } else {
                        content = member.getDisplayName();
                    }
                    title.setText(content);
                    if (TextUtils.isEmpty(record.department)) {
                        desc.setText(getCallTypeText(record));
                    } else {
                        // The department text is joined straight after the call-type label, with
                        // no separator.
                        desc.setText(getCallTypeText(record) + record.department);
                    }
                } else {
                    // The texts are cleared so a recycled row does not keep the previous record's
                    // name.
                    title.setText("");
                    desc.setText("");
                }
            }
            // Unread records get the brand color, except normal calls, which always use the main
            // text color.
            if (record.isUnread() && !record.isNormalCall()) {
                title.setTextColor(context.getResources().getColor(R.color.c_brand));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.s_text_main_color));
            }
            time.setText(TimeFormatter.formatTime(record.time));
            // getItemCount() - 2 is the last record's position, because the footer takes the final
            // slot. For example, 3 records give 5 rows, and the record at position 3 loses its
            // divider.
            if (getAdapterPosition() >= getItemCount() - 2) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Picks the business-call label for single meetings and the plain call label otherwise.
         */
        private String getCallTypeText(PhoneRecordVo record) {
            return record.isSingleMeeting() ? context.getString(R.string.phone_business_call_1) : context.getString(R.string.phone_call_1);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        public void updateVisibility() {
            if (emptyVisible) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the placeholder keeps its computed height and the
                // list does not shrink.
                itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The footer's content comes entirely from its layout; nothing is bound into it.
     */
    class ExplainViewHolder extends RecyclerView.ViewHolder {

        public ExplainViewHolder(View itemView) {
            super(itemView);

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.left_time_layout)
        RelativeLayout      leftTimeLayout;
        @BindView(R.id.left_time_tv)
        TextView            leftTimeTv;
        @BindView(R.id.contact_layout)
        LinearLayout        contactLayout;
        @BindView(R.id.avatar0_layout)
        LinearLayout        avatar0Layout;
        @BindView(R.id.avatar0_view)
        AvatarImageView     avatar0View;
        @BindView(R.id.name0_tv)
        TextView            name0Tv;
        @BindView(R.id.avatar1_layout)
        LinearLayout        avatar1Layout;
        @BindView(R.id.avatar1_view)
        AvatarImageView     avatar1View;
        @BindView(R.id.name1_tv)
        TextView            name1Tv;
        @BindView(R.id.avatar2_layout)
        LinearLayout        avatar2Layout;
        @BindView(R.id.avatar2_view)
        AvatarImageView     avatar2View;
        @BindView(R.id.name2_tv)
        TextView            name2Tv;
        @BindView(R.id.avatar3_layout)
        LinearLayout        avatar3Layout;
        @BindView(R.id.avatar3_view)
        AvatarImageView     avatar3View;
        @BindView(R.id.name3_tv)
        TextView            name3Tv;
        @BindView(R.id.avatar4_layout)
        LinearLayout        avatar4Layout;
        @BindView(R.id.avatar4_view)
        AvatarImageView     avatar4View;
        @BindView(R.id.name4_tv)
        TextView            name4Tv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Opens the page for ordering phone meetings, using the URL from ClientConfig and the
            // helper's parameters.
            leftTimeLayout.setOnClickListener(v -> {
                onLeftTimeClick(v);
            });
            avatar0Layout.setOnClickListener(this);
            avatar1Layout.setOnClickListener(this);
            avatar2Layout.setOnClickListener(this);
            avatar3Layout.setOnClickListener(this);
            avatar4Layout.setOnClickListener(this);
        }

        private void onLeftTimeClick(View v) {
            EventTracker.onEvent(EventConstant.CLICK_LEFT_TIME);
            OrderPhoneMeetingHelper.open(context, ClientConfig.ORDER_PHONE_MEETING, OrderPhoneMeetingHelper.getParams());
        }

        public void bind() {
            if (leftTime < 0) {
                leftTimeLayout.setVisibility(View.GONE);
            } else {
                leftTimeLayout.setVisibility(View.VISIBLE);
                leftTimeTv.setText("" + leftTime);
            }
            // The contact row is shown only when there are at least five members, and only the
            // first five are used; with fewer, the whole row is hidden rather than partly filled.
            if (CollectionUtils.isEmpty(members) || members.size() < 5) {
                contactLayout.setVisibility(View.GONE);
                return;
            }
            contactLayout.setVisibility(View.VISIBLE);
            // Each avatar layout stores its member as a tag so the shared onClick can read it
            // back.
            avatar0Layout.setTag(members.get(0));
            avatar0View.setAvatar(members.get(0).getDisplayName(), members.get(0).getUserId());
            name0Tv.setText(members.get(0).getDisplayName());

            avatar1Layout.setTag(members.get(1));
            avatar1View.setAvatar(members.get(1).getDisplayName(), members.get(1).getUserId());
            name1Tv.setText(members.get(1).getDisplayName());

            avatar2Layout.setTag(members.get(2));
            avatar2View.setAvatar(members.get(2).getDisplayName(), members.get(2).getUserId());
            name2Tv.setText(members.get(2).getDisplayName());

            avatar3Layout.setTag(members.get(3));
            avatar3View.setAvatar(members.get(3).getDisplayName(), members.get(3).getUserId());
            name3Tv.setText(members.get(3).getDisplayName());

            avatar4Layout.setTag(members.get(4));
            avatar4View.setAvatar(members.get(4).getDisplayName(), members.get(4).getUserId());
            name4Tv.setText(members.get(4).getDisplayName());
        }

        /**
         * All five avatar layouts share this handler. If bind has never filled the row, the tag is
         * null and the tap does nothing.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.avatar0_layout || id == R.id.avatar1_layout || id == R.id.avatar2_layout
                    || id == R.id.avatar3_layout || id == R.id.avatar4_layout) {
                PhoneMemberVo memberVo = (PhoneMemberVo) v.getTag();
                if (memberVo != null) {
                    PhoneSelectActivity.startWithMember(context, memberVo);
                }
            }
        }
    }
}
