/*
 * Shows the history of one call record and offers to redial it. The header shows either a single
 * contact (for type 3 or normal calls) or a grid of members, and the list below shows past records
 * newest first, grouped under day headers. A button starts a new call whose kind depends on the
 * record type. An EventBus event with a matching MD5 tag triggers a reload of the history.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.businesscall.R;
import com.belrebex.component.utils.date.TimeFormatter;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.qoffice.biz.umeet.adapter.MemberGridAdapter;
import com.belrebex.qoffice.biz.umeet.adapter.RecordHistoryAdapter;
import com.belrebex.qoffice.biz.umeet.data.impl.RecordRepository;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.item.DateHeaderItem;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.router.service.ContactService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RecordDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    private TextView titleTv;
    private ListView historyList;
    private ArrayList<PhoneMemberVo> members = new ArrayList<>();
    private PhoneRecordVo record;
    /**
     * Holds a mix of DateHeaderItem entries and PhoneRecordVo entries, in display order for
     * RecordHistoryAdapter.
     */
    private List items = new ArrayList();
    private RecordHistoryAdapter historyAdapter;
    private MemberGridAdapter memberAdapter;
    private NoScrollGridView callMembersGrid;
    private LinearLayout businessDetailLayout;
    private AvatarImageView headImage;
    private TextView nameTv;
    private TextView companyTv;

    public static void start(Context context, PhoneRecordVo record) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("phoneRecord", record);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeet_detail);
        record = (PhoneRecordVo) getIntent().getSerializableExtra("phoneRecord");
        // With no record, the activity closes before registering with EventBus or building views.
        if (record == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        initViews();
        loadData();
    }

    private void initViews() {
        initBack();
        View headView = View.inflate(this, R.layout.head_record_detail, null);
        callMembersGrid = headView.findViewById(R.id.umeettxlGridView);
        businessDetailLayout = headView.findViewById(R.id.show_bussiness_detail);
        headImage = headView.findViewById(R.id.head_image);
        nameTv = headView.findViewById(R.id.tv_name);
        companyTv = headView.findViewById(R.id.tv_company);
        // Single-contact header. memberAdapter is created only in the else branch below, so it
        // stays null for these records.
        if (record.type == 3 || record.isNormalCall()) {
            businessDetailLayout.setVisibility(View.VISIBLE);
            PhoneMemberVo member = record.getP2pMember();
            if (member != null) {
                String name = member.getDisplayName();
                headImage.setAvatar(name, member.getUserId());
                nameTv.setText(name);
                // When the record has no department but the member has a name, the phone number is
                // shown in the company line instead.
                if (TextUtils.isEmpty(record.department)
                        && !TextUtils.isEmpty(member.getName())) {
                    companyTv.setText(member.getPhone());
                } else {
                    companyTv.setText(record.department);
                }
            }
        } else {
            callMembersGrid.setVisibility(View.VISIBLE);
            memberAdapter = new MemberGridAdapter(this, members, false);
            callMembersGrid.setAdapter(memberAdapter);
        }
        historyList = findViewById(R.id.call_history);
        // The header is added before setAdapter, which older ListView versions require.
        historyList.addHeaderView(headView);
        historyAdapter = new RecordHistoryAdapter(this, items);
        historyList.setAdapter(historyAdapter);
        findViewById(R.id.rela_mutipl_call).setOnClickListener(this);
        titleTv = findViewById(R.id.tvTitle);
        titleTv.setText(getString(R.string.call_umeet_detail));
    }

    private void loadData() {
        // Relies on memberAdapter, which initViews creates only when the record is neither type 3
        // nor a normal call.
        if (record.type == 2) {
            addMembersToGrid();
        }
        fetchRecords();
    }

    private void fetchRecords() {
        RecordRepository.getInstance().getRecordHistory(record, new DataCallback(this) {
            @SuppressWarnings("unchecked")
            @Override
            protected void onDataSuccess(Object o) {
                handleRecords((List) o);
            }

            protected void handleRecords(List<PhoneRecordVo> list) {
                // A null result leaves the previously shown history in place.
                if (list != null) {
                    updateRecordList(list);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void addMembersToGrid() {
        for (PhoneMemberVo member : record.getUmeetMembers()) {
            members.add(member);
        }
        memberAdapter.notifyDataSetChanged();
    }

    private void updateRecordList(List<PhoneRecordVo> list) {
        items.clear();
        Collections.sort(list, new Comparator<PhoneRecordVo>() {
            @Override
            public int compare(PhoneRecordVo first, PhoneRecordVo second) {
                // Sorts by the decimal text of time, second against first, so for values with the
                // same number of digits, larger times come first.
                return String.valueOf(second.time).compareTo(String.valueOf(first.time));
            }
        });

        String lastDay = "";
        String day;
        for (PhoneRecordVo recordVo : list) {
            day = TimeFormatter.formatDay(recordVo.time);
            // A header is inserted whenever the formatted day changes. For example, records on
            // days A, A, B give header A, record, record, header B, record.
            if (!lastDay.equals(day)) {
                items.add(new DateHeaderItem(new Date(recordVo.time)));
                lastDay = day;
            }
            items.add(recordVo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tvTitle) {
            finish();
        } else if (id == R.id.rela_mutipl_call) {
            startCall();
        }
    }

    private void startCall() {
        // No new call starts while the floating call window is showing.
        if (FloatService.isShowing(this)) {
            showToast(getString(R.string.in_meeting_tips));
            return;
        }

        // Type 3 redials as a single business call, type 2 as a group call with the record's
        // members, and type 4 as a plain phone call. Any other type does nothing.
        if (record.type == 3) {
            PhoneMemberVo member = record.getP2pMember();
            if (member != null) {
                SinglePhoneCallActivity.start(this, member.getUserId(), member.getName(), member.getPhone());
            }
        } else if (record.type == 2) {
            GroupPhoneCallActivity.start(this, record.getUmeetMembers());
        } else if (record.type == 4) {
            PhoneMemberVo member = record.getP2pMember();
            if (member != null) {
                Router.getService(ContactService.class, "").doAPhoneCall(this, member.getPhone(), member.getName(), member.getUserId());
            }
        }
    }

    public void onEventMainThread(UmeetHistoryTagEvent event) {
        // Events for other records, or events with no record, are ignored.
        if (event.phoneRecordVo == null || !record.getMD5Tag().equals(event.phoneRecordVo.getMD5Tag())) {
            return;
        }
        fetchRecords();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
